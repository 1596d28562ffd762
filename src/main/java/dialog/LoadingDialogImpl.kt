/*
 * A dialog holding only a spinner that back and outside taps cannot cancel. Dialog's own dismiss
 * fulfils the LoadingDialog contract.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import loading.LoadingDialog

/**
 * A plain dialog with a spinner.
 */
class LoadingDialogImpl(context: Context) : Dialog(context), LoadingDialog {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}

/*
 * Clickable span in the accent color that opens the privacy policy page in WebActivity when its
 * linked text is tapped.
 */
package com.nortaza.toutranslate.ui.dialog

import android.content.Context
import android.view.View
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.ui.activity.WebActivity
import util.ColoredClickableSpan

class PrivacyClickSpan(private val dialog: UserAgreeDialog, context: Context) : ColoredClickableSpan(context, R.color.colorAccent) {
    override fun onClick(widget: View) {
        // The context is read from the dialog at tap time, and requireContext throws if the dialog
        // is no longer attached.
        WebActivity.start(
            dialog.requireContext(),
            "https://app.example/privacy-policy",
            "Privacy Policy"
        )
    }

}

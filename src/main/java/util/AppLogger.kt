/*
 * Small helpers: info-level logging, a short toast, and dp-to-pixel conversion using the system
 * display metrics. For example, 16 dp at density 2.0 gives 32 px.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.util.TypedValue
import android.widget.Toast

object AppLogger {
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    fun showMessage(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

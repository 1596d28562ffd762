/*
 * A clickable span whose subclasses supply onClick. The colour is resolved once at construction
 * and laid over ClickableSpan's default link styling, which keeps its underline.
 */
package util

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A link drawn in the given colour.
 */
abstract class ColoredClickableSpan(context: Context, @ColorRes colorRes: Int) : ClickableSpan() {
    private val color = ContextCompat.getColor(context, colorRes)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}

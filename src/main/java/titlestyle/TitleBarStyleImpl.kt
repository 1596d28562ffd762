/*
 * Resolves the white background and the color_333333 title colour once, at construction, from the
 * given context.
 */
package titlestyle

import android.content.Context
import androidx.core.content.ContextCompat
import res.R
import style.TitleBarStyle

class TitleBarStyleImpl(context: Context) : TitleBarStyle {
    override val backgroundColor = ContextCompat.getColor(context, R.color.white)
    override val titleColor = ContextCompat.getColor(context, R.color.color_333333)
}

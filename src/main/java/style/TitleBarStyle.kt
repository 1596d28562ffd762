/*
 * The colours a title bar uses by default, both as colour ints.
 */
package style

import androidx.annotation.ColorInt

/**
 * The title bar's default colours.
 */
interface TitleBarStyle {
    @get:ColorInt
    val backgroundColor: Int

    @get:ColorInt
    val titleColor: Int
}

/*
 * Builds a row with a back icon and a title coloured from the application's title style, and
 * returns a chainable Style from setLeftIcon for later changes. The application object must
 * implement IAppProvider, or the cast in init throws ClassCastException.
 */
package com.ixvotix.baselib.widget.titlebar

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixvotix.baselib.view.BaseTitleBar
import provider.IAppProvider
import res.R

/**
 * Back icon (closes the activity) and title, in the application's title style.
 */
class DefaultTitleBar(context: Context) : BaseTitleBar(context) {
    val leftIcon = ImageView(context)
    val titleView = TextView(context)

    init {
        val style = (context.applicationContext as IAppProvider).createTitleStyle(context)
        // 48 dp in pixels: at density 2.0 this is 96, used for the icon's square and the bar's
        // minimum height.
        val size = (48 * resources.displayMetrics.density).toInt()
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(style.backgroundColor)
        leftIcon.setImageResource(R.drawable.ic_back)
        leftIcon.scaleType = ImageView.ScaleType.CENTER
        leftIcon.visibility = View.GONE
        // Only an Activity context is finished; with any other context the click does nothing.
        leftIcon.setOnClickListener { (context as? Activity)?.finish() }
        titleView.setTextColor(style.titleColor)
        titleView.textSize = 18f
        addView(leftIcon, LayoutParams(size, size))
        // Zero width with weight 1 gives the title all the width the icon leaves.
        addView(titleView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        minimumHeight = size
    }

    /** Shows the back icon when [type] is 1; the returned style sets the bar's colours and title. */
    fun setLeftIcon(type: Int): Style {
        leftIcon.visibility = if (type == 1) View.VISIBLE else View.GONE
        return Style()
    }

    inner class Style {
        fun setBackgroundColor(color: Int): Style {
            this@DefaultTitleBar.setBackgroundColor(color)
            // barLayout stays null until setBarLayout runs, so before that only the bar changes
            // colour.
            barLayout?.setBackgroundColor(color)
            return this
        }

        fun setTitleColor(color: Int): Style {
            titleView.setTextColor(color)
            return this
        }

        fun setTitle(title: CharSequence): Style {
            titleView.text = title
            return this
        }
    }
}

/*
 * Stores the container view holding the bar; only setBarLayout, which subclasses may override, can
 * change it, and DefaultTitleBar recolours it.
 */
package com.ixvotix.baselib.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A page's title bar; it is told the toolbar container that holds it.
 */
abstract class BaseTitleBar(context: Context) : LinearLayout(context) {
    var barLayout: ViewGroup? = null
        private set

    open fun setBarLayout(layout: ViewGroup) {
        barLayout = layout
    }
}

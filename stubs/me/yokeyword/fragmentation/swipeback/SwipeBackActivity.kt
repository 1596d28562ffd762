// Stand-in for Fragmentation's SwipeBackActivity (not served): an AppCompatActivity with the members
// that the base library calls. Swipe-back stays off; system Back reaches onBack(), which finishes.
package me.yokeyword.fragmentation.swipeback

import androidx.appcompat.app.AppCompatActivity
import cache.DataCache

open class SwipeBackActivity : AppCompatActivity() {
    private var dataCache: DataCache? = null
    private var swipeEnabled = false

    /** Keeps the data cache handed in by the application. */
    fun setDataCache(cache: DataCache) {
        dataCache = cache
    }

    /** Turns swipe-back on or off; there is no swipe gesture here. */
    fun setSwipeBackEnable(enable: Boolean) {
        // Only stores the flag; Fragmentation's version turns its layout's swipe gesture on or
        // off.
        swipeEnabled = enable
    }

    open fun a() {
    }

    open fun onBack() {
        finish()
    }

    override fun onBackPressed() {
        onBack()
    }
}

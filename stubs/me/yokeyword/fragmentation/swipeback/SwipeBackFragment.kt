// Stand-in for Fragmentation's SwipeBackFragment (not served): a Fragment with the members that the
// base library calls. There is no swipe-back layout, so attachToSwipeBack() hands back the view it
// is given.
package me.yokeyword.fragmentation.swipeback

import android.view.View
import androidx.fragment.app.Fragment
import cache.DataCache

open class SwipeBackFragment : Fragment() {
    private var dataCache: DataCache? = null

    /** Keeps the data cache handed in by the application. */
    fun setDataCache(cache: DataCache) {
        dataCache = cache
    }

    /** Wraps the view for swipe-back; swipe stays off, so the view is returned as it is. */
    fun attachToSwipeBack(view: View): View = view
}

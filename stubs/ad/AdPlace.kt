// Stand-in for the ad placements (an ad service is not rebuilt here): every call runs and nothing is
// ever filled or shown. load() hands back a finished job while the placement is enabled.
package ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

enum class AdPlace {
    LoadingI, PageI, BackI, TextI, OrcI, LangN, VI, VN;

    private var enabled = true

    fun setEnabled(b: Boolean) {
        enabled = b
    }

    fun load(): Job? {
        if (!enabled) return null
        Log.i("AdPlace", "$name: load, no fill")
        return CompletableDeferred(Unit)
    }

    fun show(activity: Activity) {
        Log.i("AdPlace", "$name: nothing to show on ${activity.javaClass.simpleName}")
    }

    fun showNative(state: Lifecycle.State, container: ViewGroup, large: Boolean) {
        Log.i("AdPlace", "$name: no native ad for $state (large=$large, ${container.childCount} views)")
    }

    fun isLarge(): Boolean = false

    /** No ad service to wait for: ready at once while the placement is enabled. */
    fun awaitReady(ms: Long): Boolean = enabled
}

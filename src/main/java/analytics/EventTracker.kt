/*
 * Fills a new Bundle through the optional params callback and logs it after the event name under
 * the EventTracker tag.
 */
package analytics

import android.os.Bundle
import util.AppLogger

/**
 * Records the app's events; there is no analytics service, so they go to the log.
 */
object EventTracker {
    fun track(name: String, params: ((Bundle) -> Unit)? = null) {
        val bundle = Bundle().also { params?.invoke(it) }
        AppLogger.log("EventTracker", "$name $bundle")
    }
}

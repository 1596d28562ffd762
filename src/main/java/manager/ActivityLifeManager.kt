/*
 * Registered as lifecycle callbacks, it keeps the activities created and not yet destroyed, and
 * counts started ones. When that count goes from zero to one, the app has come to the foreground
 * and VpnManager is told it needs a resume, unless foregroundDelayed is set.
 */
package manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import vpn.VpnManager

/**
 * Keeps the living activities, and tells VpnManager when the app comes back to the foreground,
 * unless the app itself sent the user away (a picker or a permission dialog).
 */
object ActivityLifeManager : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()
    private var started = 0
    private var foregroundDelayed = false

    fun getActivities(): List<Activity> = activities.toList()

    fun setForegroundDelayed(delayed: Boolean) {
        foregroundDelayed = delayed
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // started++ compares the old value. The first activity started after all were stopped sees
        // 0 and raises the flag; a second started activity sees 1 and does not.
        if (started++ == 0 && !foregroundDelayed) VpnManager.setNeedsResume(true)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}

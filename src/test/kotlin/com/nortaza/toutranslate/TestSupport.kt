/*
 * Shared base for the Robolectric UI tests. Every activity started here is kept in controllers so
 * that the @After step can tear them down, newest first. The idle helpers move the paused main
 * looper's clock either by a fixed amount or until a condition holds.
 */
package com.nortaza.toutranslate

import android.app.Activity
import android.os.Looper
import com.nortaza.toutranslate.ui.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import ad.AdvertManager
import common.Prefs
import java.time.Duration

/**
 * Starts activities as the app does, and ends them after each test: the app's singletons outlive a
 * Robolectric test.
 */
abstract class TestSupport {
    protected val controllers = mutableListOf<ActivityController<out Activity>>()

    /**
     * The controller is recorded before create(), so an activity that fails partway through
     * starting is still torn down. postCreate(null) is the call setup() also makes between start
     * and resume.
     */
    fun <T : Activity> start(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }
            .create().start().postCreate(null).resume().get()

    fun startMain(agreed: Boolean = true): MainActivity {
        // Written before the activity starts so MainActivity sees it while it starts.
        Prefs.putBoolean("user_agree", agreed)
        return start(MainActivity::class.java).also { idle(100) }
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds, for at most [seconds]; other threads get time too. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean): Boolean {
        // The default of 20 gives 200 rounds, roughly 10 s of real time and 20 s of looper clock.
        // The sleep lets background threads move while the looper is held.
        repeat(seconds * 10) {
            if (done()) return true
            Thread.sleep(50)
            idle(100)
        }
        // One last check after the final round, so a condition met during the last idle still
        // counts.
        return done()
    }

    /**
     * Frames wait for the clock, so animations take their time instead of running it on. Ads are off:
     * only the guide's test wants the guide that they bring at each start of the main screen.
     */
    @Before
    fun pauseFramesAndTurnAdsOff() {
        ShadowChoreographer.setPaused(true)
        AdvertManager.getInstance().using = false
    }

    @After
    fun endActivities() {
        // Newest activities end first; runCatching keeps one that is already destroyed or failing
        // from stopping the rest.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }
}

/*
 * Robolectric tests of app start: the splash timing, MainActivity's bottom tabs and back key, and
 * how the main screen rebuilds its pages from saved state.
 */
package com.nortaza.toutranslate

import android.os.Bundle
import android.view.View
import com.nortaza.toutranslate.ui.activity.LaunchActivity
import com.nortaza.toutranslate.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ad.AdvertManager
import common.Prefs

@RunWith(RobolectricTestRunner::class)
class AppStartTest : TestSupport() {

    @Test
    fun splashRunsTo160ThenOpensTheMainScreen() {
        val launch = start(LaunchActivity::class.java)
        // At 2.5 s the bar is partway, between 1 and 159, and the splash is still open.
        idle(2500)
        assertTrue(launch.binding.progress.progress in 1..159)
        assertFalse(launch.isFinishing)
        // After 3.6 s in total, progress has reached 160, the splash is finishing and it has
        // started MainActivity.
        idle(1100)
        assertTrue(launch.isFinishing)
        assertEquals(160, launch.binding.progress.progress)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component?.className)
    }

    @Test
    fun tabsSwitchPagesIconsAndTitleAndBackKeepsTheActivity() {
        val main = startMain()
        val fragments = main.supportFragmentManager
        assertEquals("TouTranslate", main.binding.mainTitle.text.toString())
        assertFalse(fragments.findFragmentByTag("translate")!!.isHidden)
        assertTrue(fragments.findFragmentByTag("vpn")!!.isHidden)

        main.binding.ivVpn.performClick()
        idle(100)
        // The VPN tab is page 2 in both the activity and its view model; the title is hidden on
        // that page and shown again on the home tab.
        assertEquals(2, main.currentPage)
        assertFalse(fragments.findFragmentByTag("vpn")!!.isHidden)
        assertTrue(fragments.findFragmentByTag("translate")!!.isHidden)
        assertEquals(View.GONE, main.binding.mainTitle.visibility)
        // The drawable resource ids show which tab icon is in its selected state.
        assertEquals(R.drawable.ic_vpn_sel, shadowOf(main.binding.ivVpn.drawable).createdFromResId)
        assertEquals(R.drawable.ic_home, shadowOf(main.binding.ivHome.drawable).createdFromResId)
        assertEquals(2, main.viewModel.page.value)

        main.binding.ivHome.performClick()
        idle(100)
        assertEquals(View.VISIBLE, main.binding.mainTitle.visibility)
        assertEquals(R.drawable.ic_home_sel, shadowOf(main.binding.ivHome.drawable).createdFromResId)

        // Back on the main screen moves the task to the background instead of finishing the
        // activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }

    @Test
    fun aRecreatedMainScreenKeepsOnePageEachAndAnEndedOneShowsNoGuide() {
        val state = Bundle()
        startMain()
        // Saves state and destroys the first instance, so the next one is created from that
        // Bundle.
        controllers.last().saveInstanceState(state).pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java).also { controllers.add(it) }
            .create(state).start().postCreate(state).resume().get()
        idle(100)
        val pages = main.supportFragmentManager.fragments.mapNotNull { it.tag }.filter { it in listOf("translate", "orc", "vpn") }
        // Restoring must not add duplicates: there must be exactly one fragment for each of
        // translate, orc and vpn.
        assertEquals(listOf("orc", "translate", "vpn"), pages.sorted())
        main.binding.ivVpn.performClick()
        idle(100)
        assertFalse(main.supportFragmentManager.findFragmentByTag("vpn")!!.isHidden)

        AdvertManager.getInstance().using = true
        Prefs.putBoolean("user_agree", true)
        // Created and then destroyed at once, with adverts on and the agreement given; no guide
        // fragment may be added after the activity has ended.
        val ended = Robolectric.buildActivity(MainActivity::class.java).create()
        ended.destroy()
        idle(100)
        assertNull(ended.get().supportFragmentManager.findFragmentByTag("guide"))
    }
}

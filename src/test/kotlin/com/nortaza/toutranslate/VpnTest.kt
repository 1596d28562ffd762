/*
 * VPN page tests: the power button with system consent, connect and disconnect, failure toasts,
 * state refresh on return to the foreground, and the guide shown at start while ads are in use. A
 * ServerSocket on a free local port is handed to the app through the tou.vpn.node property as the
 * node to reach. Closing the socket makes the connection fail. ShadowVpnService.setPrepareResult
 * decides whether VpnService.prepare asks for consent.
 */
package com.nortaza.toutranslate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import com.github.shadowsocks.bg.BaseService.State
import com.nortaza.toutranslate.ui.activity.MainActivity
import com.nortaza.toutranslate.ui.dialog.UserGuideDialog
import com.nortaza.toutranslate.ui.fragment.VPNFragment
import com.nortaza.toutranslate.viewmodel.VPNViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import ad.AdvertManager
import vpn.VpnManager
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class VpnTest : TestSupport() {
    /**
     * Port 0 lets the system pick a free port. JUnit makes a new instance per test, so each test
     * gets its own socket, closed in closeNode.
     */
    private val node = ServerSocket(0)
    private lateinit var main: MainActivity
    private lateinit var vpn: VPNFragment

    /** The VPN page; [consent] is the system's VPN dialog, null when the app may run a VPN. */
    private fun openVpnPage(consent: Intent? = null) {
        // A non-null intent is what VpnService.prepare returns, so the page must start it for
        // result; null means consent is already given.
        ShadowVpnService.setPrepareResult(consent)
        // Set before startMain so the page finds the node when it starts.
        System.setProperty("tou.vpn.node", "localhost:${node.localPort}")
        main = startMain()
        vpn = main.supportFragmentManager.findFragmentByTag("vpn") as VPNFragment
        main.binding.ivVpn.performClick()
        idle(100)
    }

    private fun status() = vpn.bind.vpnText.text.toString()

    @After
    fun closeNode() {
        node.close()
        System.clearProperty("tou.vpn.node")
    }

    @Test
    fun powerButtonAsksPermissionConnectsAndDisconnects() {
        openVpnPage(Intent("android.net.vpn.SETUP_VPN"))
        vpn.bind.powerIcon.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // RESULT_OK stands for the user accepting the system dialog; the power icon then stays
        // disabled while connecting.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle(100)
        assertEquals(main.getString(R.string.connecting), status())
        assertFalse(vpn.bind.powerIcon.isEnabled)
        assertTrue(idleUntil { status() == main.getString(R.string.connected) })
        assertEquals("United States", vpn.bind.countryName.text.toString())
        assertEquals(R.drawable.ic_vpn_connected, shadowOf(vpn.bind.powerIcon.drawable).createdFromResId)
        assertNull(ShadowToast.getTextOfLatestToast())

        // Consent now counts as given, so the second click disconnects without asking again.
        ShadowVpnService.setPrepareResult(null)
        vpn.bind.powerIcon.performClick()
        idle(100)
        assertEquals(main.getString(R.string.disconnecting), status())
        assertTrue(idleUntil { status() == main.getString(R.string.disconnected) })
        assertEquals("", vpn.bind.countryName.text.toString())
    }

    @Test
    fun refusedNodeAndMissingNetworkShowTheirToasts() {
        openVpnPage()
        // With the socket closed the connection is refused, giving a connect_fail toast and the
        // disconnected status.
        node.close()
        vpn.bind.powerIcon.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.disconnected), status())

        // With no active network the click toasts network_err at once, before any idling.
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        vpn.bind.powerIcon.performClick()
        assertEquals(main.getString(R.string.network_err), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun comingBackToTheForegroundRefreshesTheState() {
        openVpnPage()
        val model = ViewModelProvider(vpn)[VPNViewModel::class.java]
        // The state is forced to Connecting with no service running. Pausing, stopping and
        // resuming the main activity makes the page read the real state again, which turns out to
        // be Idle.
        model.state.value = State.Connecting
        controllers.last().pause().stop()
        controllers.last().start().resume()
        idle(300)
        assertFalse(VpnManager.needsResume())
        assertEquals(State.Idle, model.state.value)
        assertEquals(main.getString(R.string.disconnected), status())
    }

    @Test
    fun guideShowsAtStartWhileAdsAreInUseAndItsConnectLandsOnTheVpnPage() {
        openVpnPage()
        assertNull(main.supportFragmentManager.findFragmentByTag("guide"))

        // Ads in use on the second start bring the guide, and consent is preset so its connect
        // needs no dialog.
        AdvertManager.getInstance().using = true
        ShadowVpnService.setPrepareResult(null)
        main = startMain()
        vpn = main.supportFragmentManager.findFragmentByTag("vpn") as VPNFragment
        val guide = main.supportFragmentManager.findFragmentByTag("guide") as UserGuideDialog
        val cancel = guide.requireView().findViewById<android.widget.Button>(R.id.b)
        // The cancel button counts down from 5 s and stays disabled until 5000 ms of looper time
        // have passed.
        assertEquals("Cancel(5s)", cancel.text.toString())
        assertFalse(cancel.isEnabled)
        idle(5000)
        assertEquals("Cancel", cancel.text.toString())
        assertTrue(cancel.isEnabled)

        // The guide's connect closes it, switches to page index 2, the VPN tab, and starts
        // connecting.
        guide.requireView().findViewById<android.view.View>(R.id.c).performClick()
        idle(100)
        assertFalse(guide.isAdded)
        assertEquals(2, main.currentPage)
        assertEquals(main.getString(R.string.connecting), status())
        assertTrue(idleUntil { status() == main.getString(R.string.connected) })
    }
}

/*
 * Drives a VPN power button and mirrors the VPN connection state on screen. A click goes to
 * toggleVpn, which first asks for system VPN permission through the activity-result launcher when
 * that is needed, and otherwise starts or stops the connection through VPNViewModel. One
 * stateObserver watches the view model's state forever and switches the screen between four
 * layouts while enabling or loading ad placements; onDestroyView removes it again. MainViewModel
 * is shared with the activity: visible is true while a transition runs, page 2 shows a native ad,
 * and error 0 triggers a new toggle.
 */
package com.nortaza.toutranslate.ui.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.databinding.FragmentVpnBinding
import com.nortaza.toutranslate.viewmodel.MainViewModel
import com.nortaza.toutranslate.viewmodel.VPNViewModel
import com.github.shadowsocks.bg.BaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manager.ActivityLifeManager
import manager.NodeManager
import ad.AdPlace
import ad.AdvertManager
import analytics.EventTracker
import util.AppLogger
import vpn.VpnPermissions

class VPNFragment : BaseFragment<FragmentVpnBinding>() {
    private val vpnViewModel: VPNViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /*网络连接等待 UI*/
    private val arrowIcon by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow)
    }
    /**
     * Each turn takes 1000 ms, and repeatCount 17 adds 17 repeats to the first run, so the image
     * spins 18 times, about 18 s, unless showConnected or showDisconnected cancels it first.
     */
    private val rotationAnimation by lazy {
        ObjectAnimator.ofFloat(bind.vpnStateImage, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = 17
        }
    }


    /**
     * Set after the first Connecting update so that repeated Connecting states do not restart the
     * animation; Idle, Connected and Stopped clear it.
     */
    private var connectPending: Boolean = false

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. On RESULT_OK it calls toggleVpn(false) to skip the permission
     * check; a cancelled dialog leaves the state and the screen unchanged.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ActivityLifeManager.setForegroundDelayed(false)
        EventTracker.track("tou_net_permis")
        if (it.resultCode == Activity.RESULT_OK) {
            EventTracker.track("tou_net_permis_true")
            toggleVpn(false)
        }
    }


    override fun initView() {

    }

    /*已连接*/
    private fun showConnected() {
        // cancel leaves the image at whatever angle it reached, so the rotation is reset to 0
        // below.
        rotationAnimation.cancel()
        bind.powerIcon.isEnabled = true
        mainViewModel.visible.value = false
        bind.vpnStateImage.rotation = 0f
        bind.vpnStateImage.setImageResource(R.drawable.ic_vpn_connected2)
        bind.vpnStateText.text = getText(R.string.power_connected)
        bind.vpnText.text = getText(R.string.connected)
        bind.vpnText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        bind.powerIcon.setImageResource(R.drawable.ic_vpn_connected)
        bind.countryName.text = NodeManager.currentNode().nodeLocatedCountryName

    }

    /*连接中*/
    private fun showConnecting() {
        // The button stays disabled until a Connected, Idle or Stopped state re-enables it, which
        // blocks a second toggle mid-transition.
        bind.powerIcon.isEnabled = false
        mainViewModel.visible.value = true
        bind.vpnStateImage.setImageResource(R.drawable.ic_vpn_loading)
        bind.vpnStateText.text = getText(R.string.power_connecting)
        bind.vpnText.text = getText(R.string.connecting)
        bind.vpnText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        rotationAnimation.start()
    }


    private fun showDisconnected() {
        rotationAnimation.cancel()
        bind.powerIcon.isEnabled = true
        mainViewModel.visible.value = false
        bind.vpnStateImage.rotation = 0f
        bind.vpnStateImage.setImageResource(R.drawable.ic_vpn_power)
        bind.vpnStateText.text = getText(R.string.power_disconnected)
        bind.vpnText.text = getText(R.string.disconnected)
        // Restores the arrow that showConnecting removed.
        bind.vpnText.setCompoundDrawablesRelativeWithIntrinsicBounds(arrowIcon, null, null, null)
        bind.powerIcon.setImageResource(R.drawable.ic_vpn_default)
        bind.countryName.text = ""
    }

    /**
     * Unlike showConnecting, this keeps the compound drawable on vpnText as it is.
     */
    private fun showDisconnecting() {
        bind.powerIcon.isEnabled = false
        mainViewModel.visible.value = true
        bind.vpnStateImage.setImageResource(R.drawable.ic_vpn_loading)
        bind.vpnStateText.text = getText(R.string.power_disconnecting)
        bind.vpnText.text = getText(R.string.disconnecting)
        rotationAnimation.start()
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVpnBinding {
        return FragmentVpnBinding.inflate(layoutInflater, container, false)
    }

    override fun initListeners() {
        bind.powerIcon.setOnClickListener { vpnSwitch ->
            toggleVpn(true)
        }

    }

    /**
     * With requestPermission true and a non-null prepareIntent, the method only launches the
     * permission screen and returns; the launcher re-enters with false. Error is set to 1, a value
     * the error observer ignores. A null state, or one whose canStop is false, starts a
     * connection; otherwise the connection is stopped.
     */
    fun toggleVpn(requestPermission: Boolean) {
        if (requestPermission) {
            val intent = VpnPermissions.prepareIntent()
            if (intent != null) {
                ActivityLifeManager.setForegroundDelayed(true)
                permissionLauncher.launch(intent)
                return
            }
        }

        mainViewModel.error.value = 1
        val currentState = vpnViewModel.state.value

        if (currentState == null || !currentState.canStop) {
            vpnViewModel.startConnect()
        } else {
            vpnViewModel.stopConnect()
        }
    }

    // Kept as a single Observer instance so that onDestroyView removes the one that was registered
    private val stateObserver = Observer<BaseService.State> {
        when (it) {
            // Idle only redraws, while Stopped also changes the ad placements.
            BaseService.State.Idle -> {
                connectPending = false
                showDisconnected()
            }

            BaseService.State.Connecting -> {
                if (!connectPending) {
                    showConnecting()
                    connectPending = true
                }
            }
            BaseService.State.Connected -> {
                connectPending = false
                showConnected()
                // VI is loaded on every connect; each placement is enabled and loaded only when
                // the using flag is set.
                AdPlace.VI.load()
                if (AdvertManager.getInstance().using) {
                    AdPlace.values().forEach {
                        it.setEnabled(true)
                        it.load()
                    }
                }
            }
            BaseService.State.Stopping -> {
                showDisconnecting()
            }

            BaseService.State.Stopped -> {
                connectPending = false
                showDisconnected()
                // Leaves BackI as the only enabled placement before VI is loaded.
                AdPlace.values().forEach {
                    it.setEnabled(it == AdPlace.BackI)
                }
                AdPlace.VI.load()

            }
        }
    }

    override fun initData() {
        // observeForever keeps updates coming whatever the view's lifecycle is, which is why
        // onDestroyView must remove stateObserver.
        requireActivity().lifecycle.addObserver(vpnViewModel)
        vpnViewModel.state.observeForever(stateObserver)

        mainViewModel.page.observe(viewLifecycleOwner) {
            if (it == 2) {
                EventTracker.track("tou_netpage_show")
                AdPlace.VN.let { session ->
                    // The wait of up to 10 s runs off the main thread, so the page stays responsive.
                    viewLifecycleOwner.lifecycleScope.launch {
                        // The native ad is shown only if the session is ready within 10000 ms; a
                        // false result or a null load shows nothing.
                        if (withContext(Dispatchers.IO) { session.awaitReady(10000) }) {
                            session.load()?.invokeOnCompletion {
                                session.showNative(requireActivity().lifecycle.currentState, bind.vpnContainer, session.isLarge())
                            }
                        }
                    }
                }
            }
        }

        mainViewModel.error.observe(viewLifecycleOwner) {
            when (it) {
                0 -> {
                    // Only 0 acts, and it goes through the permission check; all other values are
                    // ignored.
                    toggleVpn(true)
                }
            }
        }
        vpnViewModel.errorCode.observe(viewLifecycleOwner) {
            when (it) {
                // 4 shows the network message, 1 shows nothing, and any other code shows the
                // connect-failure message.
                4 -> {
                    AppLogger.showMessage(requireContext(), getString(R.string.network_err))
                }

                1 -> {
                    return@observe
                }

                else -> {
                    AppLogger.showMessage(requireContext(), getString(R.string.connect_fail))
                }
            }

        }

    }

    override fun onDestroyView() {
        // Removed before super so that no state update reaches the view after it is gone.
        vpnViewModel.state.removeObserver(stateObserver)
        super.onDestroyView()
    }


}

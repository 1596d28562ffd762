/*
 * Runs VPN connect and disconnect flows and publishes their state and result codes through
 * LiveData. A listener registered with VpnManager on lifecycle create (and cleared on destroy)
 * posts service state changes into state. startConnect runs a connect attempt alongside a minimum
 * delay and an ad load under a timeout. stopConnect waits similarly before stopping the service.
 */
package com.nortaza.toutranslate.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.github.shadowsocks.bg.BaseService.State
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ad.AdPlace
import analytics.EventTracker
import vpn.VpnManager

class VPNViewModel : ViewModel(), DefaultLifecycleObserver {
    val state = MutableLiveData<State>()
    val errorCode = MutableLiveData<Int>()
    /**
     * postValue lets the VpnManager callback update state from any thread.
     */
    private val stateObserver: (State) -> Unit = { newState -> state.postValue(newState) }

    fun startConnect() {
        if (!NetworkUtils.isConnected()) {
            // Code 4 reports no network, and no connect job is launched.
            errorCode.value = 4
            return
        }
        EventTracker.track("tou_net_start")
        val job = viewModelScope.launch {
            state.value = State.Connecting
            // Stays 3 when the attempt does not finish before the timeout
            var resultCode = 3
            // The block ends when all three children finish, so it takes at least 2000 ms; on
            // timeout, unfinished children are cancelled.
            withTimeoutOrNull(17000) {
                launch { delay(2000) }
                launch { resultCode = VpnManager.connect() }
                launch {
                    AdPlace.VI.load()?.join()
                }
            }
            // Only code 1 counts as success; any other code returns the state to Stopped.
            if (resultCode == 1) {
                VpnManager.notifyConnected()
            } else {
                state.value = State.Stopped
            }
            errorCode.value = resultCode
        }
        VpnManager.setConnectJob(job)
    }

    fun stopConnect() {
        EventTracker.track("tou_net_dis")
        state.value = State.Stopping
        viewModelScope.launch {
            withTimeoutOrNull(6000) {
                // Each await runs before the next async, so the ad load starts only after the 2 s
                // delay.
                async { delay(2000) }.await()
                async { AdPlace.VI.load()?.join() }.await()
            }
            VpnManager.stopService()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        VpnManager.setStateListener(stateObserver)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        VpnManager.setStateListener(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (VpnManager.needsResume()) {
            VpnManager.setNeedsResume(false)
            viewModelScope.launch {
                delay(200)
                // 200 ms after a flagged resume, any state other than Connected falls back to
                // Idle.
                if(state.value != State.Connected){
                    state.value = State.Idle
                }
            }
        }
    }
}

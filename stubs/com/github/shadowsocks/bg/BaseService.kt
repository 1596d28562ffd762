// Stand-in for shadowsocks' BaseService (not served; no tunnel is built here): the service states
// and the start/stop calls that VpnManager needs. Starting succeeds when the node's host:port accepts
// a TCP connection; the state is then Connected, else Stopped.
package com.github.shadowsocks.bg

import java.net.InetSocketAddress
import java.net.Socket

object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
    }

    @Volatile
    var state = State.Idle
        private set

    /** Blocks while it connects; returns the state reached. */
    fun start(host: String, port: Int, timeoutMs: Int = 5000): State {
        state = State.Connecting
        state = try {
            Socket().use { it.connect(InetSocketAddress(host, port), timeoutMs) }
            State.Connected
        } catch (e: Exception) {
            State.Stopped
        }
        return state
    }

    fun stop(): State {
        state = State.Stopping
        state = State.Stopped
        return state
    }
}

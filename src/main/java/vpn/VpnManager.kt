/*
 * Holds the VPN's single state listener, the job running a connection, and the needsResume flag
 * raised by ActivityLifeManager. connect starts BaseService on NodeManager's current node on the
 * IO dispatcher. stopService cancels the stored job, stops the service and hands the resulting
 * state to the listener.
 */
package vpn

import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.BaseService.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import manager.NodeManager

/**
 * Starts and stops the VPN service on the current node and reports its state to one listener.
 */
object VpnManager {
    private var stateListener: ((State) -> Unit)? = null
    private var connectJob: Job? = null
    private var needsResume = false

    /** 1 when connected to the current node, 2 when the node refused. */
    suspend fun connect(): Int = withContext(Dispatchers.IO) {
        val node = NodeManager.currentNode()
        if (BaseService.start(node.host, node.port) == State.Connected) 1 else 2
    }

    fun notifyConnected() {
        stateListener?.invoke(State.Connected)
    }

    fun stopService() {
        connectJob?.cancel()
        stateListener?.invoke(BaseService.stop())
    }

    fun setConnectJob(job: Job) {
        connectJob = job
    }

    /**
     * Replaces any earlier listener; passing null stops reports.
     */
    fun setStateListener(listener: ((State) -> Unit)?) {
        stateListener = listener
    }

    fun needsResume(): Boolean = needsResume

    fun setNeedsResume(b: Boolean) {
        needsResume = b
    }
}

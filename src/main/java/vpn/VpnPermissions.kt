/*
 * Asks the platform whether VPN consent is still needed. A non-null Intent must be launched and
 * approved before a VPN can start.
 */
package vpn

import android.content.Intent
import android.net.VpnService
import com.blankj.utilcode.util.Utils

object VpnPermissions {
    /** The system's consent dialog, or null when the app may already run a VPN. */
    fun prepareIntent(): Intent? = VpnService.prepare(Utils.getApp())
}

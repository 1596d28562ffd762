// Stand-in for the ad manager (an ad service is not rebuilt here): `using` comes from the setting
// tou.ads.using (default true). With nothing to load it is up at once: each listener that registers
// hears onReady once, posted to the main thread after addAdListener returns.
package ad

import android.os.Handler
import android.os.Looper

class AdvertManager private constructor() {
    interface AdvertListener {
        fun onReady()
    }

    var using: Boolean = System.getProperty("tou.ads.using", "true").toBoolean()
    private val listeners = mutableListOf<AdvertListener>()

    fun addAdListener(listener: AdvertListener) {
        listeners.add(listener)
        Handler(Looper.getMainLooper()).post {
            if (listeners.remove(listener)) listener.onReady()
        }
    }

    fun removeAdListener(listener: AdvertListener) {
        listeners.remove(listener)
    }

    companion object {
        private val manager = AdvertManager()

        fun getInstance(): AdvertManager = manager
    }
}

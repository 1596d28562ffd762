// Stand-in for the ad manager (an ad service is not rebuilt here): `using` comes from the setting
// tou.ads.using (default true); listeners hear onReady when the ad service reports ready, which only
// notifyReady() does here.
package r1

class AdvertManager private constructor() {
    interface AdvertListener {
        fun onReady()
    }

    var using: Boolean = System.getProperty("tou.ads.using", "true").toBoolean()
    private val listeners = mutableListOf<AdvertListener>()

    fun addAdListener(listener: AdvertListener) {
        listeners.add(listener)
    }

    fun removeAdListener(listener: AdvertListener) {
        listeners.remove(listener)
    }

    /** Tells the listeners that ads are ready; a listener may remove itself inside onReady. */
    fun notifyReady() {
        listeners.toList().forEach { it.onReady() }
    }

    companion object {
        private val manager = AdvertManager()

        fun getInstance(): AdvertManager = manager
    }
}

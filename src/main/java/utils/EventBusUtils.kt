/*
 * Wraps the default EventBus so that register and unregister can be called repeatedly without
 * harm. The @Subscribe check uses javaClass.methods, which lists public methods only, inherited
 * ones included.
 */
package utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers only subscribers that have a @Subscribe method (EventBus refuses the others), and each
 * of them once.
 */
object EventBusUtils {
    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber) &&
            subscriber.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
        ) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }
}

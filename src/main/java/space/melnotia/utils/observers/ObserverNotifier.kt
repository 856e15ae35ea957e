/*
 * Keeps a thread-safe list of observers and passes a callback to each one in its own coroutine
 * launched on the supplied scope. Calls to add and remove go through the synchronized wrapper.
 * notify holds the wrapper's lock only while launching, so callbacks may run after notify returns
 * and in whatever order the scope's dispatcher gives.
 */
package space.melnotia.utils.observers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Collections

open class ObserverNotifier<T>(private val coroutineScope: CoroutineScope) {
    /**
     * Read and written only through the wrapper below; direct access would bypass its lock.
     */
    private val nonThreadSafetyOriginalObserverList: MutableList<T> = mutableListOf()

    // The synchronized wrapper locks on itself, so iteration must hold the wrapper's lock
    private val observers: MutableList<T> = Collections.synchronizedList(nonThreadSafetyOriginalObserverList)

    fun add(observer: T) {
        observers.add(observer)
    }

    fun remove(observer: T) {
        observers.remove(observer)
    }

    fun notify(notifyAction: (T) -> Unit) {
        synchronized(observers) {
            // launch returns without waiting, so the lock is not held while callbacks run. An
            // observer removed after its coroutine was launched still gets this notification.
            observers.forEach { observer ->
                coroutineScope.launch { notifyAction.invoke(observer) }
            }
        }
    }
}

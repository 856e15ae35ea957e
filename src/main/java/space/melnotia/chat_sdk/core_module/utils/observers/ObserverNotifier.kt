/*
 * Keeps observers in a synchronized list and, on notify, launches one coroutine per observer in
 * the supplied scope to run the action. Only the launching happens under the list lock, so an
 * observer removed after notify still receives its already launched action.
 */
package space.melnotia.chat_sdk.core_module.utils.observers

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class ObserverNotifier<T>(
    private val coroutineScope: CoroutineScope
) {

    private val nonThreadSafetyOriginalObserverList: MutableList<T> = mutableListOf()

    // The synchronized wrapper locks on itself, so iteration must hold the wrapper's lock
    private val observers = Collections.synchronizedList(nonThreadSafetyOriginalObserverList)

    fun add(observer: T) {
        observers.add(observer)
    }

    fun remove(observer: T) {
        observers.remove(observer)
    }

    fun notify(notifyAction: (T) -> Unit) {
        synchronized(observers) {
            observers.forEach {
                coroutineScope.launch {
                    notifyAction(it)
                }
            }
        }
    }
}

/*
 * Wraps an optional coroutine Job; unsubscribe cancels it, or does nothing when no job was given.
 */
package space.melnotia.app.data.entities

import kotlinx.coroutines.Job

class Subscription(private var loadingjob: Job? = null) {
    fun unsubscribe() {
        loadingjob?.cancel()
    }
}

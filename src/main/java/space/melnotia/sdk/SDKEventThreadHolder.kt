/*
 * Supplies one lazily built coroutine dispatcher backed by a single-thread executor, so SDK work
 * sent to it runs one task at a time on a thread named LD_SDK.
 */
package space.melnotia.sdk

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

// Single shared thread for SDK events.
internal object SDKEventThreadHolder {
    /**
     * The lazy value lives on the holder object, so every Dispatchers receiver gets the same
     * dispatcher.
     */
    val Dispatchers.SDK: CoroutineDispatcher by lazy {
        val default = Executors.defaultThreadFactory()

        // Wraps the default factory so its thread settings are kept and only the name changes.
        val factory = ThreadFactory { runnable ->
            val thread = default.newThread(runnable)

            thread.name = "LD_SDK"
            return@ThreadFactory thread
        }

        Executors.newSingleThreadExecutor(factory).asCoroutineDispatcher()
    }
}

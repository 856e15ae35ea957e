/*
 * Runs observer notifications on the main dispatcher. The SupervisorJob stops one failing
 * notification from cancelling the others.
 */
package space.melnotia.chat_sdk.core_module.utils.observers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import space.melnotia.chat_sdk.core_module.utils.dispatchers.SDKDispatchers

class OutsideSdkMainThreadObserverNotifier<T> : ObserverNotifier<T>(
    coroutineScope = CoroutineScope(SDKDispatchers.outsideSdkMain + SupervisorJob())
)

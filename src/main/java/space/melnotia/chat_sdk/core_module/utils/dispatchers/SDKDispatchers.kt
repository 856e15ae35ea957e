/*
 * Names the coroutine dispatchers in use: IO for network work, and Main for both SDK-internal and
 * outside-facing main-thread work.
 */
package space.melnotia.chat_sdk.core_module.utils.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object SDKDispatchers {

    val network: CoroutineDispatcher = Dispatchers.IO
    val mainSdk: CoroutineDispatcher = Dispatchers.Main
    val outsideSdkMain: MainCoroutineDispatcher = Dispatchers.Main
}

/*
 * Keeps chat state observers up to date by fetching the chat state over REST whenever the instant
 * events gateway connects or reconnects. Both gateway callbacks start the same fetch in the
 * injected coroutine scope. A success is handed to every subscribed ChatStateObserver through the
 * notifier, while a failure is only logged, so observers keep their last state until the next
 * connection.
 */
package space.melnotia.chat_sdk.core_module.chat_core.chat_state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsObserver
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.chat_states.ChatStateRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

/**
 * Fetches the chat's initial state each time the instant events gateway connects or reconnects,
 * so events missed while disconnected are covered by a fresh state.
 */
internal class StockChatStateRepo(
    private val coroutineScope: CoroutineScope,
    restGateway: RestGateway,
) : ChatStateRepo, InstantEventsObserver {

    /**
     * The executor is built once from two parts of restGateway, which is not kept as a field.
     */
    private val requestExecutor = ChatStateRequestExecutor(
        restGateway.requestExecutor,
        restGateway.chatState
    )

    private val observers = OutsideSdkMainThreadObserverNotifier<ChatStateObserver>()

    override fun subscribe(observer: ChatStateObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: ChatStateObserver) {
        observers.remove(observer)
    }

    override fun onGatewayConnected(gateway: InstantEventsGateway) {
        fetchInitialState()
    }

    override fun onGatewayReconnected(gateway: InstantEventsGateway) {
        fetchInitialState()
    }

    private fun fetchInitialState() {
        // Each connect or reconnect launches a separate fetch, so two quick reconnects can run two
        // requests whose results reach observers in the order the requests finish.
        coroutineScope.launch {
            when (val result = requestExecutor.fetchInitialState()) {
                is Success -> observers.notify { it.onChatStateUpdated(result.value) }
                is Failure -> LDChatSDKLogger.logError(
                    TAG,
                    "Failed to fetch chat state with error: ${result.error.exception.message}"
                )
            }
        }
    }

    private companion object {
        const val TAG = "StockChatStateRepo"
    }
}

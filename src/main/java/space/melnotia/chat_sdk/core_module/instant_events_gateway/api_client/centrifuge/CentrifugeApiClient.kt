/*
 * Connects to the chat's Centrifuge server and turns its server-side publications into calls of
 * the handlers that other code registers per ApiEvent. connect builds a fresh Client with the
 * given token, and the client fetches later tokens through AuthenticatorCentrifugeTokenGetter. The
 * listener reports connection changes to the delegate. Each publication is decoded as UTF-8 JSON
 * and split into an event name and a payload. The payload goes to the handler whose event name
 * matches. Handlers can be registered before or after connect, since the lookup runs for each
 * publication.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.centrifuge

import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.ConnectionTokenGetter
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.ServerPublicationEvent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.ApiClient
import space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.ApiClientDelegate
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.converters.DataDeserializer
import space.melnotia.chat_sdk.core_module.instant_events_gateway.events.ApiEvent
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.debug.logWarning

/**
 * Adapts a Centrifuge client to ApiClient: the server publishes the chat's events to the channels
 * the connection token subscribes it to, and each event's payload goes to the handler registered
 * for its name.
 */
internal class CentrifugeApiClient(
    coroutineScope: CoroutineScope,
    authenticator: Authenticator,
    private val endpoint: String,
    private val delegate: ApiClientDelegate,
) : ApiClient {

    private companion object {
        const val TAG = "CentrifugeApiClient"
        const val EVENT_NAME_KEY = "event"
        const val PAYLOAD_KEY = "payload"
        /**
         * Options take milliseconds as Int: 10 s becomes 10000 here and 20 s becomes 20000 below.
         */
        val CLIENT_TIMEOUT_IN_MILLIS = TimeUnit.SECONDS.toMillis(10).toInt()
        val CLIENT_MAX_RECONNECT_DELAY_IN_MILLIS = TimeUnit.SECONDS.toMillis(20).toInt()
    }

    /**
     * Null until connect runs; disconnect does nothing before that.
     */
    private var socketClient: Client? = null
    /**
     * Holds one handler per ApiEvent: subscribing again to the same event replaces the earlier
     * callback.
     */
    private val eventHandlers: MutableMap<ApiEvent, (JsonElement) -> Unit> = mutableMapOf()

    private val tokenGetter: ConnectionTokenGetter = AuthenticatorCentrifugeTokenGetter(coroutineScope, authenticator)
    private val dataDeserializer = DataDeserializer()

    override fun connect(token: AuthToken) {
        LDChatSDKLogger.logDebug(TAG, "Connecting Centrifuge to $endpoint")
        socketClient = createCentrifugeClient(token).apply {
            connect()
        }
    }

    override fun disconnect() {
        LDChatSDKLogger.logDebug(TAG, "Disconnecting Centrifuge from $endpoint")
        socketClient?.disconnect()
    }

    override fun subscribeToEvent(event: ApiEvent, callback: (JsonElement) -> Unit) {
        eventHandlers[event] = callback
    }

    private fun createCentrifugeClient(authToken: AuthToken): Client {
        val options = Options().apply {
            timeout = CLIENT_TIMEOUT_IN_MILLIS
            maxReconnectDelay = CLIENT_MAX_RECONNECT_DELAY_IN_MILLIS
            // Later tokens come from tokenGetter when the server asks for one.
            token = authToken.value
            tokenGetter = this@CentrifugeApiClient.tokenGetter
        }
        return Client(endpoint, options, createCentrifugeEventListener())
    }

    private fun createCentrifugeEventListener(): EventListener {
        return object : EventListener() {
            override fun onConnected(client: Client, event: ConnectedEvent) {
                // The delegate gets this adapter, not the raw Centrifuge client, so it can tell
                // which ApiClient changed state.
                delegate.onApiClientConnected(this@CentrifugeApiClient)
            }

            override fun onDisconnected(client: Client, event: DisconnectedEvent) {
                delegate.onApiClientDisconnected(this@CentrifugeApiClient)
            }

            override fun onPublication(client: Client, event: ServerPublicationEvent) {
                // Publications arrive as raw bytes; they are read as UTF-8 text before JSON
                // parsing.
                handleReceivedEvent(String(event.data, Charsets.UTF_8))
            }
        }
    }

    private fun handleReceivedEvent(jsonString: String) {
        try {
            // Throws, and so ends in the catch below, when the text is not JSON or not a JSON
            // object; getValue likewise throws when either key is missing. For example, a
            // publication with event "x" and a payload object passes that payload to the handler
            // whose ApiEvent has eventName "x".
            val json = dataDeserializer.jsonInstance.parseToJsonElement(jsonString).jsonObject
            val eventName = json.getValue(EVENT_NAME_KEY).jsonPrimitive.content
            val payload = json.getValue(PAYLOAD_KEY)

            // Matching is on the event name string and takes the first matching entry.
            val eventHandler = eventHandlers.entries.find { (key, _) -> key.eventName == eventName }?.value
            if (eventHandler == null) {
                LDChatSDKLogger.logWarning(TAG, "Got unhandled event $eventName with payload: $jsonString")
                return
            }
            eventHandler.invoke(payload)
        } catch (exception: Exception) {
            LDChatSDKLogger.logError(TAG, "$this failed to decode instant event: ${exception.message}")
        }
    }
}

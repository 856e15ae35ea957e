/*
 * Adapts a Centrifuge client to the ApiClient interface. Each connect builds a new Client with the
 * given token, a token getter backed by the Authenticator for renewals, and a listener. The
 * listener forwards connect and disconnect to the delegate and decodes each server publication as
 * JSON with "event" and "payload" fields, dispatching the payload to the handler registered
 * through subscribeToEvent for that event name. Handlers live in their own map, so they can be
 * registered before or after connecting; publications with no handler are logged and dropped.
 */
package space.melnotia.app.data.network.instant_events_gateway.api_client.centrifuge

import android.net.Uri

import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.ConnectionTokenGetter
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.ServerPublicationEvent

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

import org.json.JSONException
import org.json.JSONObject

import space.melnotia.app.auth.Authenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.network.instant_events_gateway.api_client.ApiClient
import space.melnotia.app.data.network.instant_events_gateway.api_client.ApiClientDelegate
import space.melnotia.app.data.network.instant_events_gateway.events.ApiEvent
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError
import space.melnotia.app.debug.logWarning

internal class CentrifugeApiClient(
    coroutineScope: CoroutineScope,
    authenticator: Authenticator,
    centrifugeEndpointUrl: String,
    private val delegate: ApiClientDelegate
) : ApiClient {

    private companion object {
        const val TAG = "CentrifugeApiClient"
    }

    /**
     * Null until the first connect; replaced by every later connect.
     */
    private var socketClient: Client? = null
    private val eventHandlers: MutableMap<ApiEvent, (payload: JSONObject) -> Unit> = mutableMapOf()

    private val tokenGetter: ConnectionTokenGetter = AuthenticatorCentrifugeTokenGetter(coroutineScope, authenticator)
    private val centrifugeEndpointUri: Uri = Uri.parse(centrifugeEndpointUrl)
        .buildUpon()
        .appendQueryParameter(CentrifugeConfig.CLIENT_VERSION_PARAM_NAME, CentrifugeConfig.CLIENT_VERSION_PARAM_VALUE)
        .build()

    // ApiClient

    override fun connect(token: AuthToken) {
        LDLogger.logDebug(TAG, "Connecting Centrifuge to $centrifugeEndpointUri")
        socketClient = createCentrifugeClient(token).apply {
            connect()
        }
    }

    override fun disconnect() {
        LDLogger.logDebug(TAG, "Disconnecting Centrifuge from $centrifugeEndpointUri")
        // Does nothing if connect was never called.
        socketClient?.disconnect()
    }

    override fun subscribeToEvent(event: ApiEvent, callback: (payload: JSONObject) -> Unit) {
        // One handler per event; registering the same event again replaces the earlier callback.
        eventHandlers[event] = callback
    }

    // implementation

    private fun createCentrifugeClient(authToken: AuthToken): Client {
        val listener = createCentrifugeEventListener()
        val options = Options().apply {
            timeout = CentrifugeConfig.CLIENT_TIMEOUT_IN_MILLIS
            maxReconnectDelay = CentrifugeConfig.CLIENT_MAX_RECONNECT_DELAY_IN_MILLIS
            // Initial token; later renewals go through the token getter.
            token = authToken.value
            // The qualifier is needed because inside apply a bare tokenGetter would resolve to the
            // Options property itself.
            tokenGetter = this@CentrifugeApiClient.tokenGetter
        }

        return Client(centrifugeEndpointUri.toString(), options, listener)
    }

    private fun createCentrifugeEventListener(): EventListener {
        return object : EventListener() {
            override fun onConnected(client: Client, event: ConnectedEvent) {
                delegate.onApiClientConnected(this@CentrifugeApiClient)
            }

            override fun onDisconnected(client: Client, event: DisconnectedEvent) {
                delegate.onApiClientDisconnected(this@CentrifugeApiClient)
            }

            override fun onPublication(client: Client, event: ServerPublicationEvent) {
                val data = event.data

                // Publication bytes are decoded with the platform default charset before JSON
                // parsing.
                handleReceivedEvent(String(data, Charset.defaultCharset()))
            }
        }
    }

    private fun handleReceivedEvent(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            val eventName: String = jsonObject.getString("event")
            val payloadJson = jsonObject.getJSONObject("payload")

            // Lookup compares each key's eventName with the received string; if two keys share a
            // name, the first one found wins.
            val eventHandler = eventHandlers.entries.find { (key, _) -> key.eventName == eventName }?.value
            if (eventHandler == null) {
                LDLogger.logWarning(TAG, "Got unhandled event $eventName with payload: $jsonString")
                return
            }

            eventHandler.invoke(payloadJson)

        } catch (exception: JSONException) {
            LDLogger.logError(TAG, "$this failed to decode instant event: ${exception.message}")
            exception.printStackTrace()
        }
    }

    private object CentrifugeConfig {
        /**
         * 10 seconds becomes 10000 ms and 20 seconds becomes 20000 ms, stored as Int for the
         * Options fields.
         */
        val CLIENT_TIMEOUT_IN_MILLIS = TimeUnit.SECONDS.toMillis(10).toInt()
        val CLIENT_MAX_RECONNECT_DELAY_IN_MILLIS = TimeUnit.SECONDS.toMillis(20).toInt()
        const val CLIENT_VERSION_PARAM_NAME = "cf_protocol_version"
        const val CLIENT_VERSION_PARAM_VALUE = "v2"
    }

}

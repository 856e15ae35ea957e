/*
 * Transport contract: open a connection with an auth token, close it, and register a JSON-payload
 * callback per event.
 */
package space.melnotia.app.data.network.instant_events_gateway.api_client

import org.json.JSONObject

import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.network.instant_events_gateway.events.ApiEvent

interface ApiClient {

    fun connect(token: AuthToken)
    fun disconnect()
    /**
     * Handlers receive only the event's payload object, not the whole message.
     */
    fun subscribeToEvent(event: ApiEvent, callback: (payload: JSONObject) -> Unit)

}

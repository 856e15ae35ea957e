/*
 * Abstracts a realtime connection: open it with an auth token, close it, and register a callback
 * that receives the raw JSON payload of a given event.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client

import kotlinx.serialization.json.JsonElement

import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.instant_events_gateway.events.ApiEvent

internal interface ApiClient {
    fun connect(token: AuthToken)
    fun disconnect()

    fun subscribeToEvent(event: ApiEvent, callback: (JsonElement) -> Unit)
}

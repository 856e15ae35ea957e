package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.converters

import kotlinx.serialization.json.Json

/**
 * JSON settings for the chat API's payloads: fields the SDK does not know are skipped, and
 * missing optional fields take their defaults.
 */
internal class DataDeserializer {
    val jsonInstance: Json = Json {
        ignoreUnknownKeys = true
        // A null or unknown enum value falls back to the property's default.
        coerceInputValues = true
        explicitNulls = false
    }
}

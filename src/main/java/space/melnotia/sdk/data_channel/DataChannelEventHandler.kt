/*
 * Maps a data-channel JSON object to a typed event by its "event" field. Peer-volume payloads are
 * deserialized into a volume list; silence becomes a singleton.
 */
package space.melnotia.sdk.data_channel

import org.json.JSONObject
import space.melnotia.sdk.instant_events_gateway.serialization.PeerVolumesDeserializer

internal object DataChannelEventHandler {

    private const val EVENT_NAME_KEY = "event"

    fun handleEvent(eventJson: JSONObject): DataChannelEvent? =
        when (eventJson.optString(EVENT_NAME_KEY)) {
            DataChannelEventName.PEERS_VOLUMES -> {
                handlePeersVolumesEvent(eventJson)
            }

            DataChannelEventName.SILENCE -> {
                SilenceEvent
            }

            else -> {
                null
            }
        }

    /**
     * The whole message object, not a nested field, is handed to the deserializer.
     */
    private fun handlePeersVolumesEvent(eventJson: JSONObject): DataChannelEvent =
        eventJson
            .let { PeerVolumesDeserializer().deserialize(jsonObject = it) }
            .let { PeersVolumesEvent(volumes = it) }
}

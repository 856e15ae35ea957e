/*
 * Builds a ProducerDTO from a socket event's JSON. Ids and kind are read leniently, while an
 * unrecognised media label stops the parse.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class ProducerDTODeserializer : SocketIODeserializer<ProducerDTO> {

    /**
     * kind is passed through MediaKind.create as a string, which is empty when kind is absent.
     * isPaused comes from getBooleanOrNull rather than defaulting to false.
     */
    override fun deserialize(jsonObject: JSONObject): ProducerDTO = ProducerDTO(
        id = jsonObject.optString("id").let { ProducerId(it) },
        peerId = jsonObject.optString("peerId").let { PeerId(it) },
        kind = jsonObject.optString("kind").let { MediaKind.create(it) },
        label = getMediaLabel(jsonObject),
        isPaused = jsonObject.getBooleanOrNull("paused")
    )

    /**
     * An absent label yields null. A label that MediaLabel.valueOf does not recognise throws
     * IllegalArgumentException, which fails the whole producer parse rather than dropping the
     * label.
     */
    private fun getMediaLabel(jsonObject: JSONObject): MediaLabel? = jsonObject.getStringOrNull("label")
        ?.let {
            MediaLabel.Companion.valueOf(it) ?: throw IllegalArgumentException("Unknown media label: $it!")
        }
}

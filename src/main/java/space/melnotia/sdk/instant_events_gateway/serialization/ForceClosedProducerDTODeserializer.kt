/*
 * Reads a force-closed producer notice into a ForceClosedProducerDTO, taking the producer id
 * through optString and the media label through getMediaLabel.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.ForceClosedProducerDTO
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class ForceClosedProducerDTODeserializer : SocketIODeserializer<ForceClosedProducerDTO> {

    override fun deserialize(jsonObject: JSONObject): ForceClosedProducerDTO {
        val producerId = ProducerId(jsonObject.optString("producerId"))
        val mediaLabel = jsonObject.getMediaLabel()

        return ForceClosedProducerDTO(producerId, mediaLabel)
    }

    private fun JSONObject.getMediaLabel(): MediaLabel? {
        // A missing label gives a null MediaLabel, but a label that MediaLabel.valueOf does not
        // recognise throws IllegalArgumentException, and the whole deserialize call fails.
        val mediaLabel = getStringOrNull("label") ?: return null

        return MediaLabel.Companion.valueOf(mediaLabel)
            ?: throw IllegalArgumentException("Unknown media label: $mediaLabel!")
    }
}

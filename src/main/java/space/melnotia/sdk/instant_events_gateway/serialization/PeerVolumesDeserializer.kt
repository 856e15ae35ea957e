/*
 * Converts the volumes array of a socket event into a list of PeerVolume. Each element is read by
 * convertToPeerVolume.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class PeerVolumesDeserializer : SocketIODeserializer<List<PeerVolume>> {

    /**
     * The volumes array is mapped element by element through convertToPeerVolume.
     */
    override fun deserialize(jsonObject: JSONObject): List<PeerVolume> = jsonObject.optJSONArray("volumes")
        .map { convertToPeerVolume(it) }

    /**
     * peerId and producerId stay null when getStringOrNull finds no value. The label is read from
     * the trackLabel key, and volume is 0 when value is absent.
     */
    private fun convertToPeerVolume(jsonObject: JSONObject): PeerVolume = PeerVolume(
        peerId = jsonObject.getStringOrNull("peerId")?.let { PeerId(it) },
        producerId = jsonObject.getStringOrNull("producerId")?.let { ProducerId(it) },
        label = MediaLabel.valueOf(jsonObject.getStringOrNull("trackLabel")),
        volume = jsonObject.optLong("value")
    )
}

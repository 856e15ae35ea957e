/*
 * Recognises a user disconnect event among room payloads and returns null for anything else.
 */
package space.melnotia.app.data.converters.deserialization

import org.json.JSONObject
import space.melnotia.app.data.entities.room.DisconnectEvent

internal class DisconnectEventDeserializer : JsonDeserializer<DisconnectEvent?>() {

    override fun deserialize(jsonObject: JSONObject): DisconnectEvent? {
        val participantId = jsonObject.getStringOrNull(KEY_PARTICIPANT_ID)
        if (participantId == null) {
            return null
        }
        // Example: {participantId: p1, roomId: null} gives DisconnectEvent(p1). A real room id, a
        // third key or a missing participant id each give null.
        val hasRoomId = jsonObject.has(KEY_ROOM_ID)

        // A user disconnect event carries only the participant id and an empty room id
        if (jsonObject.length() == NUMBER_OF_FIELD_IN_USER_DISCONNECT_EVENT && hasRoomId) {
            val roomId = jsonObject.getStringOrNull(KEY_ROOM_ID)
            // The text check covers a JSON null that comes back through getString.
            if (roomId == null || roomId == "null") {
                return DisconnectEvent(participantId)
            }
        }
        return null
    }

    private companion object {
        private const val KEY_PARTICIPANT_ID = "participantId"
        private const val KEY_ROOM_ID = "roomId"
        const val NUMBER_OF_FIELD_IN_USER_DISCONNECT_EVENT = 2
    }
}

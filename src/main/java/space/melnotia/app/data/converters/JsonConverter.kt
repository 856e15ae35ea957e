/*
 * Turns JSON objects received for a room into app entities, and turns entities back into JSON.
 * Payloads with optional or irregular fields go through hand-written JsonDeserializer subclasses
 * that read the JSONObject directly. The rest are rendered to text and bound by Gson to the target
 * class. A fresh Gson is built on each call, so conversions share no state.
 */
package space.melnotia.app.data.converters

import com.google.gson.Gson
import org.json.JSONObject
import space.melnotia.app.data.converters.deserialization.AnnouncementsDeserializer
import space.melnotia.app.data.converters.deserialization.DisconnectEventDeserializer
import space.melnotia.app.data.converters.deserialization.PeerAppDataDeserializer
import space.melnotia.app.data.converters.deserialization.ReactionDeserializer
import space.melnotia.app.data.converters.deserialization.demonstration.DemonstrationsDeserializer
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.BreakoutRoomsSession
import space.melnotia.app.data.entities.room.DisconnectEvent
import space.melnotia.app.data.entities.room.MediaSourcesDisablingData
import space.melnotia.app.data.entities.room.ParticipantsCountData
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.UpdateRoomEvent
import space.melnotia.app.data.entities.room.call.CallRestrictionEvent
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.record.RoomRecordData
import space.melnotia.app.data.network.entities.response.reactions.PeerReaction

object JsonConverter {

    fun convertToPeerAppData(json: JSONObject): PeerAppData {
        return PeerAppDataDeserializer().deserialize(json)
    }

    fun convertToUpdateRoomEvent(json: JSONObject): UpdateRoomEvent {
        return convertFromJson(json.toString(), UpdateRoomEvent::class.java)
    }

    /**
     * Yields null unless the payload has the exact shape of a user disconnect, as
     * DisconnectEventDeserializer decides.
     */
    fun convertToDisconnectEvent(json: JSONObject): DisconnectEvent? {
        return DisconnectEventDeserializer().deserialize(json)
    }

    fun convertToPeerReaction(json: JSONObject): PeerReaction? {
        return ReactionDeserializer().deserialize(json)
    }

    /**
     * Null means the announcements key was absent, while an empty array gives an empty list.
     */
    fun convertToAnnouncements(json: JSONObject): List<Announcement>? {
        return AnnouncementsDeserializer().deserialize(json)
    }

    /**
     * Unlike announcements, a null result from the deserializer is flattened to an empty list
     * here.
     */
    fun convertToDemonstrations(json: JSONObject): List<Demonstration> {
        return DemonstrationsDeserializer().deserialize(json).orEmpty()
    }

    fun convertToBreakoutRoomsSession(json: JSONObject): BreakoutRoomsSession {
        return convertFromJson(json.toString(), BreakoutRoomsSession::class.java)
    }

    fun convertToMediaSourcesDisablingData(json: JSONObject): MediaSourcesDisablingData {
        return convertFromJson(json.toString(), MediaSourcesDisablingData::class.java)
    }

    fun convertToRoomRecordData(json: JSONObject): RoomRecordData {
        return convertFromJson(json.toString(), RoomRecordData::class.java)
    }

    fun convertToCallRestrictionEvent(json: JSONObject): CallRestrictionEvent {
        return convertFromJson(json.toString(), CallRestrictionEvent::class.java)
    }

    fun convertToParticipantsCountData(json: JSONObject): ParticipantsCountData {
        return convertFromJson(json.toString(), ParticipantsCountData::class.java)
    }

    /**
     * Gson writes the object as JSON text, which is then parsed back. JSONObject rejects text that
     * is not a JSON object, so a list or primitive passed here throws JSONException.
     */
    fun convertToJson(any: Any): JSONObject {
        return JSONObject(createGson().toJson(any))
    }

    /**
     * Callers render their JSONObject to text first, since Gson reads strings rather than org.json
     * objects. The class token chooses the type Gson builds.
     */
    private fun <T> convertFromJson(jsonString: String, classOfT: Class<T>): T {
        return createGson().fromJson(jsonString, classOfT)
    }

    private fun createGson(): Gson {
        return Gson()
    }
}

/*
 * Turns one demonstration JSON object into one of three Demonstration variants, or null. The
 * "type" string picks the variant, and the "meta" sub-object is handed to the matching private
 * helper, which builds that variant's data. Every branch passes the "id" value through unchanged.
 * A null from any helper still produces a Demonstration, just with null data.
 */
package space.melnotia.app.data.converters.deserialization.demonstration

import org.json.JSONObject

import space.melnotia.app.data.converters.deserialization.JsonDeserializer
import space.melnotia.app.data.entities.room.demonstration.BroadcastDemonstrationData
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.demonstration.DemonstrationType
import space.melnotia.app.data.entities.room.demonstration.MicroDemonstrationData
import space.melnotia.app.data.entities.room.demonstration.MiroDemonstrationData

class DemonstrationDeserializer : JsonDeserializer<Demonstration>() {

    /**
     * The result is null only when the resolved type is none of MICRO, MIRO or BROADCAST. An
     * unreadable "id" or "meta" does not make it null; it only leaves those parts null.
     */
    override fun deserialize(jsonObject: JSONObject): Demonstration? {
        val id = jsonObject.getStringOrNull("id")
        val typeStr = jsonObject.getStringOrNull("type")
        val type = DemonstrationType.getTypeByValue(typeStr)
        // optJSONObject gives null when "meta" is absent or is not an object. Each helper checks
        // for that null itself, so no branch here has to.
        val demonstrationData = jsonObject.optJSONObject("meta")
        return when (type) {
            DemonstrationType.MICRO -> {
                val microDemonstrationData = deserializeMicroDemonstrationData(demonstrationData)
                Demonstration.MicroDemonstration(id, microDemonstrationData)
            }
            DemonstrationType.MIRO -> {
                val miroDemonstrationData = deserializeMiroDemonstrationData(demonstrationData)
                Demonstration.MiroDemonstration(id, miroDemonstrationData)
            }
            DemonstrationType.BROADCAST -> {
                val broadcastDemonstrationData = deserializeBroadcastDemonstrationData(demonstrationData)
                Demonstration.BroadcastDemonstration(id, broadcastDemonstrationData)
            }
            else -> null
        }
    }

    /**
     * Maps "viewLink" to viewLinkUrl and "accessLink" to accessLinkUrl. A present "meta" object
     * with neither key still yields a non-null data object whose two fields are read from keys it
     * lacks.
     */
    private fun deserializeMiroDemonstrationData(jsonObject: JSONObject?): MiroDemonstrationData? {
        if (jsonObject == null) return null
        val viewSpaceLink = jsonObject.getStringOrNull("viewLink")
        val accessLink = jsonObject.getStringOrNull("accessLink")
        return MiroDemonstrationData(viewLinkUrl = viewSpaceLink, accessLinkUrl = accessLink)
    }
    /**
     * Only "visitorsLink" is read. Any other keys inside "meta" are ignored.
     */
    private fun deserializeMicroDemonstrationData(jsonObject: JSONObject?): MicroDemonstrationData? {
        if (jsonObject == null) return null
        val visitorsLink = jsonObject.getStringOrNull("visitorsLink")
        return MicroDemonstrationData(visitorsLink = visitorsLink)
    }

    /**
     * "embedAlias" is the only field, passed by position to the constructor.
     */
    private fun deserializeBroadcastDemonstrationData(jsonObject: JSONObject?): BroadcastDemonstrationData? {
        if (jsonObject == null) return null
        val embedAlias = jsonObject.getStringOrNull("embedAlias")
        return BroadcastDemonstrationData(embedAlias)
    }
}

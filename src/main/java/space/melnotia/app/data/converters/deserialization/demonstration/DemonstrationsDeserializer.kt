/*
 * Reads the "allDemonstrations" array from a response object into a list of demonstrations. Each
 * element goes through DemonstrationDeserializer, which is created once per call.
 */
package space.melnotia.app.data.converters.deserialization.demonstration

import org.json.JSONArray
import org.json.JSONObject

import space.melnotia.app.data.converters.deserialization.JsonDeserializer
import space.melnotia.app.data.entities.room.demonstration.Demonstration

class DemonstrationsDeserializer : JsonDeserializer<List<Demonstration>>() {

    override fun deserialize(jsonObject: JSONObject): List<Demonstration>? {
        return deserializeAllDemonstrations(jsonObject.optJSONArray("allDemonstrations"))
    }

    private fun deserializeAllDemonstrations(jsonArray: JSONArray?): List<Demonstration>? {
        // A missing or non-array "allDemonstrations" gives null, not an empty list. Callers can
        // tell "absent" apart from "present but empty".
        if (jsonArray == null) return null
        val demonstrationDeserializer = DemonstrationDeserializer()
        // Elements the single deserializer rejects are dropped. For example, three entries with
        // one unknown type give a two-item list, in input order.
        return jsonArray.map { demonstrationDeserializer.deserialize(it) }.filterNotNull()
    }
}

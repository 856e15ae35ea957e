/*
 * Adapts Gson deserialization to the org.json-based DemonstrationDeserializer. It re-serializes
 * Gson's tree to text and parses it again as a JSONObject. This way both parsing paths share one
 * set of field rules.
 */
package space.melnotia.app.data.converters.deserialization.demonstration

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import org.json.JSONObject

import space.melnotia.app.data.converters.deserialization.GsonDeserializer
import space.melnotia.app.data.entities.room.demonstration.Demonstration

class DemonstrationGsonDeserializer : JsonDeserializer<Demonstration> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Demonstration? {
        // If GsonDeserializer.getObjectOrNull gives null, this returns null at once and no parsing
        // is tried.
        val jsonObject = GsonDeserializer.getObjectOrNull(json) ?: return null
        // The Gson tree is written to a string and parsed again. Only the org.json JSONObject type
        // fits the delegate's input.
        val jsonObjectMirror = JSONObject(jsonObject.toString())
        return DemonstrationDeserializer().deserialize(jsonObjectMirror)
    }
}

/*
 * Returns a Gson element as an object, or null when it is absent or JSON null. Any other
 * non-object element makes asJsonObject throw.
 */
package space.melnotia.app.data.converters.deserialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object GsonDeserializer {

    fun getObjectOrNull(gsonElement: JsonElement?): JsonObject? {
        return if (gsonElement == null || gsonElement.isJsonNull) {
            null
        } else {
            gsonElement.asJsonObject
        }
    }
}

/*
 * Deserializes a polymorphic VisualEffect. It reads the object's "type" string and hands the same
 * JSON back to Gson's context, targeting the matching concrete subclass. The type constants must
 * match the strings the stored JSON carries.
 */
package space.melnotia.app.data.converters.deserialization.visual_effects

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import space.melnotia.sdk.media.video.visual_effects.VisualEffect

class VisualEffectsGsonDeserializer : JsonDeserializer<VisualEffect> {

    companion object {

        private const val BACKGROUND_COLOR_TYPE = "BACKGROUND_COLOR"
        private const val BLUR_TYPE = "BLUR"
        private const val TYPE_PROPERTY = "type"
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): VisualEffect? {
        // Returns null when json is null or has no "type" member. asJsonObject throws if json is
        // not a JSON object.
        val type = json?.asJsonObject
            ?.get(TYPE_PROPERTY)
            ?.asString
            ?: return null
        return when (type) {
            // Asking for the concrete subclass lets Gson fill its fields without coming back to
            // this adapter, as long as the adapter is registered for VisualEffect exactly. A null
            // context gives null.
            BACKGROUND_COLOR_TYPE -> context?.deserialize(json, VisualEffect.BackgroundColorVisualEffect::class.java)
            BLUR_TYPE -> context?.deserialize(json, VisualEffect.BlurVisualEffect::class.java)
            else -> throw IllegalArgumentException("Add deserializer for VisualEffect")
        }
    }
}

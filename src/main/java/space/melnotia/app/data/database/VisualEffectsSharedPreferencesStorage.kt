/*
 * Saves a list of VisualEffect as JSON and reads it back. Writing uses plain Gson. Reading needs a
 * Gson with VisualEffectsGsonDeserializer registered, so each element is rebuilt as the subclass
 * named by its "type" property.
 */
package space.melnotia.app.data.database

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import space.melnotia.app.data.converters.deserialization.visual_effects.VisualEffectsGsonDeserializer
import space.melnotia.extensions.SharedPreferencesStorage
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

class VisualEffectsSharedPreferencesStorage {

    private companion object {

        const val PREFERENCE_NAME = "VISUAL_EFFECTS_SHARED_PREFERENCES"

        const val VISUAL_EFFECTS = "VISUAL_EFFECTS"
    }

    private val storage = SharedPreferencesStorage(PREFERENCE_NAME)

    fun getVisualEffects(): List<VisualEffect> {
        // A missing value gives an empty list, not null.
        val value = storage.getStringValue(VISUAL_EFFECTS) ?: return emptyList()
        // Registered with registerTypeAdapter for VisualEffect exactly. The adapter's delegation
        // to concrete subclasses therefore does not call itself again.
        val gson = GsonBuilder()
            .registerTypeAdapter(VisualEffect::class.java, VisualEffectsGsonDeserializer())
            .create()
        // A parameterized list type tells Gson that the elements are VisualEffect, which routes
        // each one through the registered adapter.
        val listType: Type = TypeToken.getParameterized(MutableList::class.java, VisualEffect::class.java).type
        return gson.fromJson(value, listType)
    }

    fun saveVisualEffects(visualEffects: List<VisualEffect>) {
        // Reading back depends on each element's JSON carrying a "type" value the adapter knows.
        // Otherwise getVisualEffects throws.
        val value = Gson().toJson(visualEffects)
        storage.setValueImmediately(VISUAL_EFFECTS, value)
    }

    fun clear() = storage.clearImmediately()
}

/*
 * Base for hand-written deserializers that read org.json objects. Subclasses implement deserialize
 * and use the protected readers, which turn a missing key or a failed typed read into null instead
 * of an exception. They also use map, which turns an array of objects into a list.
 */
package space.melnotia.app.data.converters.deserialization

import org.json.JSONArray
import org.json.JSONObject

abstract class JsonDeserializer<out Data> {

    abstract fun deserialize(jsonObject: JSONObject): Data?

    protected fun JSONObject.getStringOrNull(fieldName: String): String? {
        return getValueSafety(fieldName) {
            getString(fieldName)
        }
    }

    protected fun JSONObject.getIntOrNull(fieldName: String): Int? {
        return getValueSafety(fieldName) {
            getInt(fieldName)
        }
    }

    protected fun JSONObject.getBooleanOrNull(fieldName: String): Boolean? {
        return getValueSafety(fieldName) {
            getBoolean(fieldName)
        }
    }

    protected fun JSONObject.getLongOrNull(fieldName: String): Long? {
        return getValueSafety(fieldName) {
            getLong(fieldName)
        }
    }

    /**
     * A null array gives an empty list, and the order of elements is kept.
     */
    protected fun <R> JSONArray?.map(transform: (JSONObject) -> R): List<R> {
        if (this == null) {
            return emptyList()
        }
        val getItemAction: (Int) -> JSONObject = { index -> getJSONObject(index) }
        return map(getItemAction, transform)
    }

    private fun <T, R> JSONArray.map(getItem: (Int) -> T, transform: (T) -> R): List<R> {
        return List(length()) { index -> transform(getItem(index)) }
    }

    /**
     * Any exception from the getter, such as a type mismatch, becomes null, so one malformed field
     * does not stop reading the rest of the object.
     */
    private fun <T> JSONObject.getValueSafety(fieldName: String, getterAction: () -> T): T? {
        if (!has(fieldName)) {
            return null
        }
        return try {
            getterAction()
        } catch (exception: Exception) {
            null
        }
    }
}

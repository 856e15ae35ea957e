/*
 * Sets the contract for turning a JSONObject into a typed value, and supplies org.json helper
 * extensions that implementors can call inside deserialize. Each getXOrNull reader goes through
 * getValueSafety, which returns null for a missing field or a failed conversion instead of
 * throwing. The JSONArray mappers treat a null array as empty. Otherwise they walk indices 0 until
 * length and pass each element to the transform.
 */
package space.melnotia.sdk.instant_events_gateway

import org.json.JSONArray
import org.json.JSONObject

interface SocketIODeserializer<Data> {

    fun deserialize(jsonObject: JSONObject): Data

    fun JSONObject.getStringOrNull(fieldName: String): String? {
        return getValueSafety(fieldName) {
            this.getString(fieldName)
        }
    }

    fun JSONObject.getBooleanOrNull(fieldName: String): Boolean? {
        return getValueSafety(fieldName) {
            this.getBoolean(fieldName)
        }
    }

    fun JSONObject.getIntOrNull(fieldName: String): Int? {
        return getValueSafety(fieldName) {
            this.getInt(fieldName)
        }
    }

    fun JSONObject.getLongOrNull(fieldName: String): Long? {
        return getValueSafety(fieldName) {
            this.getLong(fieldName)
        }
    }

    fun <R> JSONArray?.mapStrings(transform: (String) -> R): List<R> {
        if (this == null) {
            return emptyList()
        }

        return this.map(getElement = { index -> getString(index) }, transform)
    }

    /**
     * The array mappers have no try/catch, so exceptions from reading an element or from the
     * transform reach the caller.
     */
    fun <R> JSONArray?.map(transform: (JSONObject) -> R): List<R> {
        if (this == null) {
            return emptyList()
        }

        return this.map(getElement = { index -> getJSONObject(index) }, transform)
    }

    fun <R> JSONArray?.mapIndexed(
        transform: (Int, JSONObject) -> R
    ): List<R> {
        if (this == null) {
            return emptyList()
        }

        return this.mapIndexed(getElement = { index -> getJSONObject(index) }, transform)
    }

    private fun <T, R> JSONArray.map(getElement: (Int) -> T, transform: (T) -> R): List<R> {
        return (0 until this.length()).map { index -> transform(getElement(index)) }
    }

    private fun <T, R> JSONArray.mapIndexed(
        getElement: (Int) -> T,
        transform: (Int, T) -> R
    ): List<R> {
        return (0 until this.length()).mapIndexed { index, _ ->
            transform(
                index,
                getElement(
                    index
                )
            )
        }
    }

    private fun <T> JSONObject.getValueSafety(
        fieldName: String,
        function: () -> T
    ): T? {
        // A missing key makes has false, so the result is null. If the key is present but its
        // value cannot be converted, for example "abc" read by getIntOrNull, the catch also
        // returns null.
        return if (has(fieldName)) {
            return try {
                function()
            } catch (ignored: Exception) {
                null
            }
        } else {
            null
        }
    }
}

/*
 * Wraps one private SharedPreferences file, obtained through App.context, with typed getters and
 * setters keyed by field name. Writes are asynchronous except in the two Immediately methods. The
 * numeric getters map the -1 sentinel to null, so a stored -1 reads back as absent.
 */
package space.melnotia.extensions

import android.content.Context.MODE_PRIVATE
import androidx.core.content.edit
import space.melnotia.app.application.App

class SharedPreferencesStorage(sharedPreferencesName: String) {
	private val sharedPreferences = App.context.getSharedPreferences(sharedPreferencesName, MODE_PRIVATE)

	fun contains(fieldName: String) = sharedPreferences.contains(fieldName)

	/**
	 * commit = true writes synchronously and blocks until the value is on disk, while setValue
	 * applies in the background.
	 */
	fun setValueImmediately(fieldName: String, value: String?) = sharedPreferences.edit(commit = true) { putString(fieldName, value) }
	fun setValue(fieldName: String, value: Boolean) = sharedPreferences.edit { putBoolean(fieldName, value) }
	fun setValue(fieldName: String, value: String?) = sharedPreferences.edit { putString(fieldName, value) }
	fun setValue(fieldName: String, value: Long) = sharedPreferences.edit { putLong(fieldName, value) }
	fun setValue(fieldName: String, value: Int) = sharedPreferences.edit { putInt(fieldName, value) }
	fun setValue(fieldName: String, value: Float) = sharedPreferences.edit { putFloat(fieldName, value) }
	fun removeField(fieldName: String) = sharedPreferences.edit { remove(fieldName) }

	/**
	 * A missing key gives null rather than a default.
	 */
	fun getStringValue(fieldName: String): String? = sharedPreferences.getString(fieldName, null)
	fun getBooleanValue(fieldName: String, defaultValue: Boolean = false): Boolean = sharedPreferences.getBoolean(fieldName, defaultValue)
	/**
	 * Example: after setValue(name, -1L) this returns null, just as it does for a missing key.
	 */
	fun getLongValue(fieldName: String): Long? = sharedPreferences.getLong(fieldName, NOT_FOUND_NUMBER_VALUE.toLong()).let {
		if (it != NOT_FOUND_NUMBER_VALUE.toLong()) it else null
	}
	fun getFloatValue(fieldName: String): Float? = sharedPreferences.getFloat(fieldName, NOT_FOUND_NUMBER_VALUE.toFloat()).let {
		if (it != NOT_FOUND_NUMBER_VALUE.toFloat()) it else null
	}
	fun getIntValue(fieldName: String): Int? = sharedPreferences.getInt(fieldName, NOT_FOUND_NUMBER_VALUE.toInt()).let {
		// NOT_FOUND_NUMBER_VALUE is an Int, so the type test is false and only the -1 comparison
		// decides.
		if (NOT_FOUND_NUMBER_VALUE !is Int || it != NOT_FOUND_NUMBER_VALUE.toInt()) it else null
	}

	fun clear() = sharedPreferences.edit { clear() }
	fun clearImmediately() = sharedPreferences.edit(commit = true) { clear() }

	private companion object {
		// Default returned for absent keys; mapped to null by the numeric getters
		val NOT_FOUND_NUMBER_VALUE: Number = -1
	}
}

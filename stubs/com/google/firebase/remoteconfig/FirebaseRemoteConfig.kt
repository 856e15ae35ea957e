// Stand-in for firebase-config's FirebaseRemoteConfig (not served by any registry). The remote
// config service can't be reached: values come from the defaults resource the app sets, and
// fetchAndActivate completes locally with nothing new fetched.
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = mutableMapOf<String, String>()
    private var configSettings = FirebaseRemoteConfigSettings.Builder().build()

    /**
     * Reads the defaults from an XML resource of `<entry><key/><value/></entry>` items.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parsedDefaults = context.resources.getXml(resourceId).use { parseDefaults(it) }
        synchronized(this) {
            defaults.clear()
            defaults.putAll(parsedDefaults)
        }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        // These settings are kept but never read, so the minimum fetch interval has no effect
        // here.
        synchronized(this) { configSettings = settings }
        return Tasks.forResult(null)
    }

    /**
     * Nothing can be fetched, so nothing new is activated (the result is false) and the defaults
     * stay in force.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    val all: Map<String, FirebaseRemoteConfigValue>
        @Synchronized get() = defaults.mapValues { (_, value) -> StringValue(value) }

    private fun parseDefaults(parser: XmlResourceParser): Map<String, String> {
        val result = mutableMapOf<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        key?.let { result[it] = value.orEmpty() }
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
            eventType = parser.next()
        }
        return result
    }

    private class StringValue(private val value: String) : FirebaseRemoteConfigValue {
        override fun asString(): String = value
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext)
                .also { instance = it }
    }
}

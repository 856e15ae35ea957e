/*
 * Fills one Gson JsonObject with Graylog fields. The message is written as "tag: message", the
 * level is mapped by enum name, and a meta object holds the payload plus an app_env line. build
 * returns that same object, not a copy.
 */
package space.melnotia.app.analytics.converters.graylog

import com.google.gson.JsonObject
import space.melnotia.app.analytics.constants.param_values.GraylogLevelParamValue
import space.melnotia.app.analytics.converters.AnalyticsUtils
import space.melnotia.app.debug.Level

class GraylogAnalyticsParamBuilder {
    private val data = JsonObject()

    fun build() : JsonObject {
        return data
    }



    fun addMessage(tag: String, message: String) : GraylogAnalyticsParamBuilder {
        val correctedMessage = "$tag: $message"
        data.addProperty("message", correctedMessage)
        return this
    }

    fun addLevel(level: Level) : GraylogAnalyticsParamBuilder {
        // Matches by constant name. If GraylogLevelParamValue has no constant named like the
        // Level, levelValue is null and "level" is stored as JSON null.
        val levelValue = GraylogLevelParamValue.values().find {
            it.name == level.name
        }?.value

        data.addProperty("level", levelValue)
        return this
    }

    fun addMeta(meta: Map<String, String>?) : GraylogAnalyticsParamBuilder {
        val metaObject = JsonObject()

        meta?.forEach {
            metaObject.addProperty(it.key, it.value)
        }
        // This is added after the payload, so a payload key named app_env is overwritten.
        metaObject.addProperty("app_env", generateAppEnvInfo())

        data.add("meta", metaObject)
        return this
    }

    /**
     * Yields "<appName> 1.72.0(129); <deviceModel>, <platformName> <platformVersion>". The version
     * and build are the same literals used in MetricsAnalyticsParamBuilder.addUserDeviceInfo.
     */
    private fun generateAppEnvInfo() : String {
        val appName = AnalyticsUtils.appName
        val appVersion = "1.72.0"
        val buildCode = 129
        val platformName = AnalyticsUtils.platformName
        val platformVersion = AnalyticsUtils.platformVersion
        val deviceModel = AnalyticsUtils.fullDeviceModelName
        val platformInfo = "$platformName $platformVersion"

        return "$appName $appVersion($buildCode); $deviceModel, $platformInfo"
    }
}

/*
 * Turns a log level, tag, message and optional string payload into a Graylog JSON object, writing
 * message, level and then meta, in that key order.
 */
package space.melnotia.app.analytics.converters.graylog

import com.google.gson.JsonObject
import space.melnotia.app.debug.Level

object GraylogAnalyticsConverter {
    fun convertToDataForGraylogEvent(level: Level, tag: String, message: String, payload: Map<String, String>? = null) : JsonObject {
        return GraylogAnalyticsParamBuilder()
            .addMessage(tag, message)
            .addLevel(level)
            .addMeta(payload)
            .build()
    }
}

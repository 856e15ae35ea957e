/*
 * Sends a log entry to Graylog. The converter builds an event object from the level, tag, message
 * and optional payload, and the manager then sends that object.
 */
package space.melnotia.app.analytics.features.logging

import space.melnotia.app.analytics.converters.graylog.GraylogAnalyticsConverter
import space.melnotia.app.analytics.managers.graylog.GraylogManager
import space.melnotia.app.debug.Level

object GraylogAnalytics {
    fun sendLog(
        level: Level,
        tag: String,
        message: String,
        payload: Map<String, String>?,
    ) {
        // The payload is passed on unchanged, null included.
        val jsonObject = GraylogAnalyticsConverter.convertToDataForGraylogEvent(level, tag, message, payload)
        GraylogManager.sendEvent(jsonObject)
    }
}

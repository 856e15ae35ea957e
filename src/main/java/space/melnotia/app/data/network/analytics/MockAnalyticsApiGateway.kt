/*
 * Implements the analytics gateway without any network traffic. Each send method writes one debug
 * log line, tagged with the class's simple name. The line is a fixed prefix for the event kind
 * followed by the JsonObject's string form.
 */
package space.melnotia.app.data.network.analytics

import com.google.gson.JsonObject

import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.descriptions.getClassSimpleName

class MockAnalyticsApiGateway : AnalyticsApiGateway {

    /**
     * All five event kinds share one log tag, so these prefixes are what tells them apart in the
     * log.
     */
    private companion object {
        const val QOS_EVENT_DATA = "QOS event data: "
        const val METRIC_EVENT_DATA = "Metric event data: "
        const val GRAYLOG_EVENT_DATA = "Graylog event data: "
        const val FEEDBACK_EVENT_DATA = "Feedback event data: "
        const val EVENT_EVENT_DATA = "Event event data: "
    }

    /**
     * Computed once per instance and reused as the log tag by every method.
     */
    private val className = getClassSimpleName()

    override fun sendQOSEvent(eventData: JsonObject) {
        LDLogger.logDebug(className, "$QOS_EVENT_DATA$eventData")
    }

    override fun sendMetricsEvent(eventData: JsonObject) {
        LDLogger.logDebug(className, "$METRIC_EVENT_DATA$eventData")
    }

    override fun sendGraylogEvent(eventData: JsonObject) {
        LDLogger.logDebug(className, "$GRAYLOG_EVENT_DATA$eventData")
    }

    override fun sendFeedback(eventData: JsonObject) {
        LDLogger.logDebug(className, "$FEEDBACK_EVENT_DATA$eventData")
    }

    override fun sendEvent(eventData: JsonObject) {
        LDLogger.logDebug(className, "$EVENT_EVENT_DATA$eventData")
    }
}

/*
 * Declares five analytics send operations; each takes a Gson JsonObject and returns nothing to the
 * caller.
 */
package space.melnotia.app.data.network.analytics

import com.google.gson.JsonObject

interface AnalyticsApiGateway {
    fun sendQOSEvent(eventData: JsonObject)
    fun sendMetricsEvent(eventData: JsonObject)
    fun sendGraylogEvent(eventData: JsonObject)
    fun sendFeedback(eventData: JsonObject)
    fun sendEvent(eventData: JsonObject)
}

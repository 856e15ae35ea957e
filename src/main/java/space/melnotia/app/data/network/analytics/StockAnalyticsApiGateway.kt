/*
 * Implements the analytics gateway by forwarding each event to the matching AnalyticsApiService
 * call and enqueuing it. Sending therefore runs asynchronously, and each method returns before any
 * response arrives.
 */
package space.melnotia.app.data.network.analytics

import com.google.gson.JsonObject

import space.melnotia.app.data.network.api_services.AnalyticsApiService
import space.melnotia.app.data.network.callbacks.ApiCallback

class StockAnalyticsApiGateway(
    private var analyticsApiService: AnalyticsApiService
): AnalyticsApiGateway {

    override fun sendQOSEvent(eventData: JsonObject) {
        // The anonymous ApiCallback overrides nothing, so the outcome is left to ApiCallback's own
        // defaults and never reaches the caller.
        analyticsApiService.sendQOSEvent(eventData).enqueue(object : ApiCallback<Unit>() {})
    }

    override fun sendMetricsEvent(eventData: JsonObject) {
        analyticsApiService.sendMetricsEvent(eventData).enqueue(object : ApiCallback<Unit>() {})
    }

    override fun sendGraylogEvent(eventData: JsonObject) {
        analyticsApiService.sendGraylogEvent(eventData).enqueue(object : ApiCallback<Unit>() {})
    }

    override fun sendFeedback(eventData: JsonObject) {
        analyticsApiService.sendFeedback(eventData).enqueue(object : ApiCallback<Unit>() {})
    }

    override fun sendEvent(eventData: JsonObject) {
        analyticsApiService.sendEvent(eventData).enqueue(object : ApiCallback<Unit>() {})
    }
}

/*
 * Maps each analytics send to a Retrofit POST whose JSON body is the given JsonObject. Callers get
 * back an unexecuted Call that they must run themselves.
 */
package space.melnotia.app.data.network.api_services

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsApiService {

    @POST("v1/analytics/qos")
    fun sendQOSEvent(@Body eventData: JsonObject): Call<Unit>

    @POST("v1/analytics/metrics")
    fun sendMetricsEvent(@Body eventData: JsonObject): Call<Unit>

    /**
     * Unlike the other four paths, this one sits outside the v1/analytics prefix.
     */
    @POST("v1/log")
    fun sendGraylogEvent(@Body eventData: JsonObject): Call<Unit>

    @POST("v1/analytics/feedback")
    fun sendFeedback(@Body eventData: JsonObject): Call<Unit>

    @POST("v1/analytics/event")
    fun sendEvent(@Body eventData: JsonObject): Call<Unit>

}

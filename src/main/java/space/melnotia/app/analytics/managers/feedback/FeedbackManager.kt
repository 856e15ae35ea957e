/*
 * Forwards JSON feedback through the analytics gateway's feedback call. The gateway is fetched
 * from Koin in `init`, which must precede `sendEvent`.
 */
package space.melnotia.app.analytics.managers.feedback

import android.app.Application

import com.google.gson.JsonObject

import org.koin.android.ext.android.getKoinScope

import space.melnotia.app.data.network.analytics.AnalyticsApiGateway

object FeedbackManager {

    /**
     * This is `lateinit`, so calling `sendEvent` before `init` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var apiGateway: AnalyticsApiGateway

    fun init(application: Application) {
        apiGateway = application.getKoinScope().get()
    }

    fun sendEvent(eventData: JsonObject) {
        apiGateway.sendFeedback(eventData)
    }
}

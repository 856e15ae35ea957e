/*
 * Sends raw JSON analytics events through the app's analytics API gateway. The gateway is fetched
 * from Koin in `init`, which must run first.
 */
package space.melnotia.app.analytics.managers.event

import android.app.Application

import com.google.gson.JsonObject

import org.koin.android.ext.android.getKoinScope

import space.melnotia.app.data.network.analytics.AnalyticsApiGateway

object EventManager {

    /**
     * This is `lateinit`, so calling `sendEvent` before `init` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var apiGateway: AnalyticsApiGateway

    fun init(application: Application) {
        apiGateway = application.getKoinScope().get()
    }

    fun sendEvent(eventData: JsonObject) {
        apiGateway.sendEvent(eventData)
    }
}

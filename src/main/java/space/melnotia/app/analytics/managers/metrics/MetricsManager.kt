/*
 * Forwards metrics event JSON to the AnalyticsApiGateway that init resolves from the application's
 * Koin scope. Call init before sendEvent, because sendEvent reads a lateinit field that init sets.
 */
package space.melnotia.app.analytics.managers.metrics

import android.app.Application
import com.google.gson.JsonObject
import org.koin.android.ext.android.getKoinScope
import space.melnotia.app.data.network.analytics.AnalyticsApiGateway

object MetricsManager {

    private lateinit var apiGateway: AnalyticsApiGateway

    fun init(application: Application) {
        val scope = application.getKoinScope()
        apiGateway = scope.get()
    }

    fun sendEvent(eventData: JsonObject) {
        apiGateway.sendMetricsEvent(eventData)
    }
}

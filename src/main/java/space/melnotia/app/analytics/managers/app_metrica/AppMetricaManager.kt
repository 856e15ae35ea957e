/*
 * Wraps AppMetrica behind `AppMetricaAnalytics`. `init` activates the SDK with a config, and every
 * later call is delegated to the chosen implementation.
 */
package space.melnotia.app.analytics.managers.app_metrica

import android.app.Application

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

object AppMetricaManager {

    /**
     * This is set when the object is first touched, independently of `init`, so it already exists
     * before activation.
     */
    private var appMetricaAnalytics: AppMetricaAnalytics = getAppMetricaAnalytics()

    fun init(application: Application) {
        // The API key is a placeholder in the key's form (a UUID), set by the release build.
        val config = AppMetricaConfig
            .newConfigBuilder("00000000-0000-0000-0000-000000000000")
            .build()
        AppMetrica.activate(application, config)
    }

    fun setUserId(id: String?) {
        appMetricaAnalytics.setUserId(id)
    }

    /**
     * Callers that omit attributes send the event with a null map.
     */
    fun sendEvent(eventName: String, attributes: Map<String, String>? = null) {
        appMetricaAnalytics.sendEvent(eventName, attributes)
    }

    /**
     * This is the single switch point. Returning the mock here would route every user id and event
     * to debug logs instead of the SDK.
     */
    private fun getAppMetricaAnalytics(): AppMetricaAnalytics {
        return StockAppMetricaAnalytics()
    }
}

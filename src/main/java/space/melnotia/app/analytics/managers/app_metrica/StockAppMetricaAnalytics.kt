/*
 * Passes calls straight to the AppMetrica SDK. The id becomes the user profile id, and events are
 * reported with their attribute map.
 */
package space.melnotia.app.analytics.managers.app_metrica

import io.appmetrica.analytics.AppMetrica

class StockAppMetricaAnalytics : AppMetricaAnalytics {

    override fun setUserId(id: String?) {
        AppMetrica.setUserProfileID(id)
    }

    override fun sendEvent(eventName: String, attributes: Map<String, String>?) {
        AppMetrica.reportEvent(eventName, attributes)
    }
}

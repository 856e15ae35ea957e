package space.melnotia.app.analytics.managers.app_metrica

/**
 * Implemented by the SDK-backed class and by a logging mock. Attributes may be null.
 */
interface AppMetricaAnalytics {
    fun setUserId(id: String?)
    fun sendEvent(eventName: String, attributes: Map<String, String>?)
}

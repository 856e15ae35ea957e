/*
 * Shared string constants used as parameter values by the analytics builders.
 */
package space.melnotia.app.analytics.constants.param_values

object AnalyticsParamValues {

    const val MOBILE_APP = "mobile-app"
    const val DISABLE = "off"
    const val ENABLE = "on"
    const val TEST = "test"
    const val ANDROID = "Android"
}

/*
 * Holds field keys for log entries; only app_env uses snake_case.
 */
package space.melnotia.app.analytics.constants.param_names

object GraylogEventParamNames {
    const val LEVEL = "level"

    const val MESSAGE = "message"

    const val META = "meta"

    const val META_APP_ENV = "app_env"
}

package space.melnotia.app.analytics.constants.param_values

/**
 * Уровни логирования событий в Graylog
 */
enum class GraylogLevelParamValue(val value: String) {
    /**
     * The lowercase value strings are what Graylog receives as the level.
     */
    DEBUG("debug"),
    INFO("info"),
    WARN("warn"),
    ERROR("error")
}

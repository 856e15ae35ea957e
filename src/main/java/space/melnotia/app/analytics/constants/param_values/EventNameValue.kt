package space.melnotia.app.analytics.constants.param_values

/**
 * Названия событий в Analytics Service
 */
enum class EventNameValue(val value: String) {
    /**
     * The value string is sent as the event name, trimmed to 64 chars.
     */
    OPEN_BANNER_LINK(value = "announcement.banner.openLink")
}

package space.melnotia.app.analytics.constants.param_values

/**
 * Категории событий в Analytics Service
 */
enum class EventCategoryValue(val value: String) {
    /**
     * The value string is what is sent as the event category.
     */
    ANNOUNCEMENT(value = "announcement")
}

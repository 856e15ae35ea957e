/*
 * Maps each QOS category entry to its lowercase wire string.
 */
package space.melnotia.app.analytics.constants.param_values

enum class QOSCategoryParamValues(val value: String) {
    ROOM_CATEGORY("room"),
    DEVICE_CATEGORY("device"),
    MEDIA_CATEGORY("media"),
    CHAT_CATEGORY("chat")
}

/*
 * Names five metric kinds: one chat message count and four durations.
 */
package space.melnotia.app.analytics.entities.metric

enum class MetricType {
    CHAT_MESSAGES_COUNT,
    ONLINE_DURATION,
    ONLINE_DURATION_WITH_ACTIVE_TAB,
    ACTIVE_CAMERA_DURATION,
    ACTIVE_MICROPHONE_DURATION,
}

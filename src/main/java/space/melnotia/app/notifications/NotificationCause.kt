/*
 * Lists the states that ConferenceNotificationCreator turns into notifications.
 */
package space.melnotia.app.notifications

enum class NotificationCause {
    ONGOING_CONFERENCE,
    ONGOING_WEBINAR,
    ROOM_CHANGE,
    SCREEN_SHARING,
    FORCE_STOPPED_SCREEN_SHARING,
}

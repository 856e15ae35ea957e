/*
 * Fixed notification IDs for foreground services; distinct values keep their notifications
 * separate.
 */
package space.melnotia.app.notifications

internal object NotificationId {

    const val CONFERENCE_SERVICE_NOTIFICATION_ID: Int = 2231

    const val SCREEN_SHARING_SERVICE_NOTIFICATION_ID: Int = 5346
}

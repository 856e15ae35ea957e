/*
 * Two event kinds, show and cancel, each carrying the notification id; only the show event also
 * carries a cause.
 */
package space.melnotia.app.mvp.models.notifications

import space.melnotia.app.notifications.NotificationCause

sealed class NotificationsEvent {
    data class ShowNotification(
        val notificationId: Int,
        val cause: NotificationCause
    ) : NotificationsEvent()

    data class CancelNotification(
        val notificationId: Int,
    ) : NotificationsEvent()
}

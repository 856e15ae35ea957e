/*
 * Contract for posting show and cancel requests by notification id and for obtaining a stream of
 * the resulting events.
 */
package space.melnotia.app.mvp.models.notifications

import kotlinx.coroutines.flow.SharedFlow
import space.melnotia.app.notifications.NotificationCause

interface NotificationsModel {
    fun notify(notificationId: Int, cause: NotificationCause)
    fun cancelNotification(notificationId: Int)
    fun subscribeToNotificationEvents(): SharedFlow<NotificationsEvent>
}

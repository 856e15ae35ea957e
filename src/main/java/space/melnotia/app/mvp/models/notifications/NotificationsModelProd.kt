/*
 * Turns notify and cancel calls into NotificationsEvent objects and emits them on one shared flow.
 * Each emission runs in a coroutine on a new main-thread scope, so calls return before delivery.
 * With no replay, events emitted while nobody collects are not delivered to later subscribers.
 */
package space.melnotia.app.mvp.models.notifications

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import space.melnotia.app.notifications.NotificationCause

class NotificationsModelProd : NotificationsModel {
    private val notificationsEventFlow: MutableSharedFlow<NotificationsEvent> = MutableSharedFlow()

    override fun notify(notificationId: Int, cause: NotificationCause) {
        sendEvent(
            event = NotificationsEvent.ShowNotification(
                notificationId = notificationId,
                cause = cause
            )
        )
    }

    override fun cancelNotification(notificationId: Int) {
        sendEvent(
            event = NotificationsEvent.CancelNotification(
                notificationId = notificationId
            )
        )
    }

    override fun subscribeToNotificationEvents(): SharedFlow<NotificationsEvent> {
        // Returns a read-only view, so callers can collect but not emit.
        return notificationsEventFlow.asSharedFlow()
    }

    private fun sendEvent(event: NotificationsEvent) {
        MainScope().launch {
            notificationsEventFlow.emit(event)
        }
    }
}

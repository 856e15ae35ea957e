/*
 * Turns notification events from NotificationsModel into system notifications. The init block
 * launches a coroutine on MainScope that collects the model's event stream. Show events build a
 * notification from the cause and post it under the given id, and cancel events remove that id.
 * The NotificationManager is looked up through App.context on every call, so App.context must
 * already be set when events arrive.
 */
package space.melnotia.app.application

import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import space.melnotia.app.mvp.models.notifications.NotificationsEvent
import space.melnotia.app.mvp.models.notifications.NotificationsModel
import space.melnotia.app.notifications.ConferenceNotificationCreator
import space.melnotia.app.notifications.NotificationCause

class AppNotificationsManager(
    notificationModel: NotificationsModel
) {
    init {
        // The collection runs on the main dispatcher for as long as the event stream stays open.
        // Nothing in this class cancels it.
        MainScope().launch {
            notificationModel.subscribeToNotificationEvents().collect {
                onNotificationEventReceived(it)
            }
        }
    }

    private fun onNotificationEventReceived(event: NotificationsEvent) {
        when (event) {
            is NotificationsEvent.ShowNotification -> {
                showNotification(event.notificationId, event.cause)
            }
            is NotificationsEvent.CancelNotification -> {
                cancelNotification(event.notificationId)
            }
        }
    }

    private fun showNotification(notificationId: Int, cause: NotificationCause) {
        val notification = ConferenceNotificationCreator.createNotification(cause)
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        getNotificationManager().notify(notificationId, notification)
    }

    private fun cancelNotification(notificationId: Int) {
        getNotificationManager().cancel(notificationId)
    }

    companion object {

        private fun getNotificationManager(): NotificationManager {
            return App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * This clears every notification the app has posted, not only the ones posted through this
         * manager.
         */
        fun cancelAllAppNotifications() {
            getNotificationManager().cancelAll()
        }
    }
}

/*
 * Wraps Notification.Builder so callers supply only a channel, a title and an optional icon and
 * tap target, and the notification is built immediately.
 */
package space.melnotia.app.notifications

import android.app.Notification
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Intent
import space.melnotia.app.application.App

internal object NotificationCreator {

    fun createNotification(
        channelId: String,
        titleText: String,
        iconRes: Int? = null,
        notificationRequestCode: Int? = null,
        notificationIntent: Intent? = null
    ): Notification {
        val context = App.context
        val notificationBuilder = Notification.Builder(context, channelId)
            .setContentTitle(titleText)
        // A tap action is attached only when both the request code and the intent are given;
        // either one alone is ignored.
        if (notificationRequestCode != null && notificationIntent != null) {
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notificationRequestCode,
                    notificationIntent,
                    FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
                )
            )
        }
        iconRes?.let {
            notificationBuilder.setSmallIcon(it)
        }
        return notificationBuilder.build()
    }
}

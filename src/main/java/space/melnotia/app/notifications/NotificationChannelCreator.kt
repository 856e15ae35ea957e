/*
 * Registers the two notification channels that ConferenceNotificationCreator posts to, both at
 * default importance. createNotificationChannels must run before any of those notifications are
 * posted. The ID constants here are the only link between the two files.
 */
package space.melnotia.app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import space.melnotia.app.application.App

const val CONFERENCE_NOTIFICATION_CHANNEL_ID = "pending_conference"
const val CONFERENCE_NOTIFICATION_CHANNEL_NAME = "PendingConference"

const val SCREEN_SHARING_NOTIFICATION_CHANNEL_ID = "screen_sharing"
const val SCREEN_SHARING_NOTIFICATION_CHANNEL_NAME = "ScreenSharing"

internal object NotificationChannelCreator {

    /**
     * Calling this again is harmless, because creating a channel whose ID already exists only
     * refreshes its name and keeps the importance the user set.
     */
    fun createNotificationChannels() {
        createConferenceNotificationChannel()
        createScreenSharingNotificationChannel()
    }

    private fun createConferenceNotificationChannel() {
        val channel = NotificationChannel(
            CONFERENCE_NOTIFICATION_CHANNEL_ID,
            CONFERENCE_NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        getNotificationManager().createNotificationChannel(channel)
    }

    private fun createScreenSharingNotificationChannel() {
        val channel = NotificationChannel(
            SCREEN_SHARING_NOTIFICATION_CHANNEL_ID,
            SCREEN_SHARING_NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        getNotificationManager().createNotificationChannel(channel)
    }

    private fun getNotificationManager(): NotificationManager {
        // The cast is unchecked, but the system service returned for NOTIFICATION_SERVICE is a
        // NotificationManager.
        return App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}

/*
 * Builds the foreground notifications for conference and screen-sharing states from a single
 * NotificationCause. createNotification resolves the channel, title, icon, request code and tap
 * intent through separate when-mappings and passes them all to NotificationCreator. Adding a cause
 * therefore means extending every exhaustive when here. Causes fall into two groups,
 * conference-related and screen-sharing-related, and each group shares a channel and a request
 * code.
 */
package space.melnotia.app.notifications

import android.app.Notification
import android.content.Intent
import space.melnotia.app.R
import space.melnotia.app.application.App
import space.melnotia.app.notifications.NotificationCause.FORCE_STOPPED_SCREEN_SHARING
import space.melnotia.app.notifications.NotificationCause.ONGOING_CONFERENCE
import space.melnotia.app.notifications.NotificationCause.ONGOING_WEBINAR
import space.melnotia.app.notifications.NotificationCause.ROOM_CHANGE
import space.melnotia.app.notifications.NotificationCause.SCREEN_SHARING
import space.melnotia.app.ui.activities.MainActivity
import space.melnotia.utils.resources.ResourcesUtils

internal object ConferenceNotificationCreator {

    /**
     * These are PendingIntent request codes. Causes in the same group reuse one code, so with
     * FLAG_UPDATE_CURRENT a newer notification of that group replaces the extras of the earlier
     * tap intent instead of creating a second PendingIntent.
     */
    private const val CONFERENCE_NOTIFICATION_REQUEST_CODE = 5342
    private const val SCREEN_SHARING_NOTIFICATION_REQUEST_CODE = 4563

    fun createNotification(cause: NotificationCause): Notification {
        return NotificationCreator.createNotification(
            channelId = getChannelId(cause),
            titleText = getTitleText(cause),
            iconRes = getIconRes(cause),
            notificationRequestCode = getNotificationRequestCode(cause),
            notificationIntent = createNotificationIntent(cause)
        )
    }

    private fun getChannelId(cause: NotificationCause): String {
        return when (cause) {
            // These IDs must match the channels registered by NotificationChannelCreator, which
            // has to run before any of these notifications are posted.
            ONGOING_CONFERENCE, ONGOING_WEBINAR, ROOM_CHANGE -> CONFERENCE_NOTIFICATION_CHANNEL_ID
            SCREEN_SHARING, FORCE_STOPPED_SCREEN_SHARING -> SCREEN_SHARING_NOTIFICATION_CHANNEL_ID
        }
    }

    private fun getTitleText(cause: NotificationCause): String {
        val titleTextRes = when (cause) {
            ONGOING_CONFERENCE -> R.string.ongoing_conference
            ONGOING_WEBINAR -> R.string.ongoing_webinar
            SCREEN_SHARING -> R.string.screen_broadcast
            ROOM_CHANGE -> R.string.moved_to_another_room
            FORCE_STOPPED_SCREEN_SHARING -> R.string.description_administrator_switched_off_screen_share
        }
        return ResourcesUtils.getString(titleTextRes)
    }

    private fun getIconRes(cause: NotificationCause): Int {
        return when (cause) {
            ONGOING_CONFERENCE, ONGOING_WEBINAR -> R.drawable.ic_audio_on
            SCREEN_SHARING, FORCE_STOPPED_SCREEN_SHARING -> R.drawable.ic_record_on
            ROOM_CHANGE -> R.drawable.ic_rooms
        }
    }

    private fun getNotificationRequestCode(cause: NotificationCause): Int {
        return when (cause) {
            ONGOING_CONFERENCE, ONGOING_WEBINAR, ROOM_CHANGE -> CONFERENCE_NOTIFICATION_REQUEST_CODE
            SCREEN_SHARING, FORCE_STOPPED_SCREEN_SHARING -> SCREEN_SHARING_NOTIFICATION_REQUEST_CODE
        }
    }

    /**
     * Only SCREEN_SHARING opens MainActivity with the controls flag. FORCE_STOPPED_SCREEN_SHARING
     * shares its request code but sends a plain intent, so posting it also clears that extra from
     * the shared PendingIntent.
     */
    private fun createNotificationIntent(cause: NotificationCause): Intent {
        return when (cause) {
            SCREEN_SHARING -> createShowScreenSharingControlsIntent()
            else -> createDefaultIntent()
        }
    }

    private fun createShowScreenSharingControlsIntent(): Intent {
        return createDefaultIntent().apply { putExtra("SHOW_SCREEN_SHARING_CONTROLS", true) }
    }

    private fun createDefaultIntent(): Intent {
        // This is an explicit intent to MainActivity built from App.context, with no flags added.
        return Intent(App.context, MainActivity::class.java)
    }
}

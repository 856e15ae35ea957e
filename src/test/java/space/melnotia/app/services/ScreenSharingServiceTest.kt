package space.melnotia.app.services

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.notifications.SCREEN_SHARING_NOTIFICATION_CHANNEL_ID
import space.melnotia.app.ui.activities.MainActivity

/** The screen-sharing service's notification: tapping it brings MainActivity back with the sharing controls asked for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ScreenSharingServiceTest {

    @Test
    fun notificationTapOpensTheSharingControls() {
        // Created without a start intent.
        val service = Robolectric.buildService(ScreenSharingService::class.java).create().get()
        // A sticky restart's null intent only brings the service to the foreground
        service.onStartCommand(null, 0, 1)

        // This is null if the service never went to the foreground, and the next line would then
        // throw.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(SCREEN_SHARING_NOTIFICATION_CHANNEL_ID, notification.channelId)
        // The intent held inside the notification's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Defaults to false, so a missing extra fails.
        assertTrue(tap.getBooleanExtra("SHOW_SCREEN_SHARING_CONTROLS", false))
    }
}

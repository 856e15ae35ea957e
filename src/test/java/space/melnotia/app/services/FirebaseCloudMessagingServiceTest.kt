/*
 * Takes the notification channels that exist once TestApp has started, and the PushTokenRepository
 * from the global Koin graph. The channel test expects exactly the conference and screen-sharing
 * channels. The token test creates the messaging service, calls onNewToken directly and reads the
 * token back from the repository. tearDown clears the token so that no saved value carries over.
 */
package space.melnotia.app.services

import android.app.NotificationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.repositories.push_token.PushTokenRepository
import space.melnotia.app.notifications.CONFERENCE_NOTIFICATION_CHANNEL_ID
import space.melnotia.app.notifications.SCREEN_SHARING_NOTIFICATION_CHANNEL_ID

/** Notifications and push: the app's channels after start, and a new push token kept for the next sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class FirebaseCloudMessagingServiceTest {

    /**
     * A getter, so the repository is looked up in the Koin graph that is current on each access.
     */
    private val pushTokens: PushTokenRepository get() = GlobalContext.get().get()

    @After
    fun tearDown() {
        pushTokens.clearPushToken()
    }

    @Test
    fun startCreatesTheNotificationChannels() {
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Sets are compared, so order does not matter, but a missing or extra channel fails.
        assertEquals(
            setOf(CONFERENCE_NOTIFICATION_CHANNEL_ID, SCREEN_SHARING_NOTIFICATION_CHANNEL_ID),
            notifications.notificationChannels.map { it.id }.toSet()
        )
    }

    @Test
    fun newTokenIsSaved() {
        // onNewToken is called directly on the created service; no messaging backend is involved.
        Robolectric.buildService(FirebaseCloudMessagingService::class.java).create().get().onNewToken("push-token-1")

        assertEquals("push-token-1", pushTokens.getPushToken())
    }
}

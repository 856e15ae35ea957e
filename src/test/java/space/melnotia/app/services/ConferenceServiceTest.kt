/*
 * Uses the InRoom rule, which keeps Anna in the meeting room, and follows ConferenceService
 * through the stay. The intent the room sent is read from the shadow activity and used to create
 * and start the service, and the shadow ActivityManager is told that the service runs.
 * ShadowMediaPlayer hooks are set before Boris joins so that every player created is collected.
 * After the blink sound, the test mutes the MEETING_ROOM model's audio route, raises the hand
 * again and expects a 300 ms vibration with no new blink player. Ending the call must reach
 * feedback rating and a stop request for the service.
 */
package space.melnotia.app.services

import android.app.ActivityManager
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Vibrator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.notifications.NotificationId.CONFERENCE_SERVICE_NOTIFICATION_ID
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioRouteKind
import standin.StandInServer

/**
 * The conference service while Anna is in room-daily: the room starts it in the foreground with
 * its notification, a remote peer raising the hand plays `raw/blink` through it (or vibrates while
 * the sound is off), and leaving the room stops it. The host only records a started service: the test creates it as Android would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ConferenceServiceTest {

    @get:Rule
    val room = InRoom()

    /**
     * Read through the rule on each access.
     */
    private val app get() = room.app

    @Test
    fun runsWithItsNotificationAndSoundsWhileInTheRoom() {
        val intent = startedService()
        // The start intent carries the room's type under ROOM_TYPE; for room-daily it is LESSON.
        assertEquals(RoomType.LESSON, intent.getSerializableExtra("ROOM_TYPE"))
        // Started with flags 0 and start id 1.
        val service = Robolectric.buildService(ConferenceService::class.java, intent).create().startCommand(0, 1).get()
        val running = ActivityManager.RunningServiceInfo().apply { this.service = ComponentName(app.activity, ConferenceService::class.java) }
        // Lists the service among the running services of the shadow ActivityManager.
        shadowOf(app.activity.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        assertEquals(CONFERENCE_SERVICE_NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        assertEquals(
            app.activity.getString(R.string.ongoing_conference),
            shadowOf(service).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        )

        val players = mutableListOf<ShadowMediaPlayer>()
        // ShadowMediaPlayer throws when a data source has no media info; this provider answers
        // every source with a default one.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Every MediaPlayer created from here on is collected, whatever its source.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        // Waits for Anna's tile before Boris is added.
        waitFor("Anna in the call") { findText(app.activity.window.decorView, "Anna") != null }
        val boris = StandInServer.addRemotePeer("channel-room-daily", "Boris")
        waitFor("Boris in the grid") { findText(app.activity.window.decorView, "Boris") != null }
        StandInServer.raiseRemotePeerHand(boris, true)
        // The sound is short: played through means released at its end
        waitFor("the raised hand's sound") { players.any { it.sourceResId == R.raw.blink && (it.isReallyPlaying || it.state == ShadowMediaPlayer.State.END) } }

        // With the sound off, the next raised hand vibrates instead
        val model = GlobalContext.get().get<MelnoTiaModel>(named("MEETING_ROOM"))
        model.updateCurrentAudioRoute(AudioRoute(false, AudioRouteKind.Muted), object : MelnoTiaModel.UpdateCurrentAudioRouteCallback {
            override fun onCurrentAudioRouteCallbackUpdated(audioRoute: AudioRoute) = Unit
            // A failed mute fails the test from inside the callback.
            override fun onCurrentAudioRouteUpdateError() = throw AssertionError("route not muted")
            override fun onRouteAlreadyCurrent() = Unit
        })
        // Lowering first makes the following raise a new event.
        StandInServer.raiseRemotePeerHand(boris, false)
        StandInServer.raiseRemotePeerHand(boris, true)
        val vibrator = shadowOf(app.activity.getSystemService(Vibrator::class.java))
        waitFor("the raised hand's vibration") { vibrator.milliseconds == 300L }
        // Exactly one blink player over the whole test: the muted raise created none.
        assertEquals(1, players.count { it.sourceResId == R.raw.blink })

        app.endCall(R.id.exit_to_rooms_button, R.string.button_leave)
        waitFor("the feedback rating") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
        waitFor("the service stopped") { stoppedService() }
    }

    /** The conference service the room asked to start. */
    private fun startedService(): Intent {
        var intent: Intent? = null
        waitFor("the conference service started") {
            // The sequence drains the shadow's queue of started services until null, so entries
            // are consumed. The `?: intent` keeps an earlier match when a later poll finds nothing
            // new.
            intent = generateSequence { shadowOf(app.activity).nextStartedService }
                .firstOrNull { it.component?.className == ConferenceService::class.java.name } ?: intent
            intent != null
        }
        return intent!!
    }

    private fun stoppedService(): Boolean =
        generateSequence { shadowOf(app.activity).nextStoppedService }
            .any { it.component?.className == ConferenceService::class.java.name }
}

package space.melnotia.app.ui.fragments.room

import android.view.View
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * The meeting room: the participants grid follows the channel's peers; the bottom panel switches the local
 * media, and a moderator's switch-off turns it off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomFragmentTest {

    /** Not waiting for the app's peer: the lost connection's rejoin was not seen after that wait (its test waits itself). */
    @get:Rule
    val room = InRoom(joins = false)

    private val app get() = room.app

    @Test
    fun remoteParticipantShowsInTheGridUntilLeaving() {
        val root = app.activity.window.decorView
        waitFor("the local participant") { findText(root, "Anna") != null }
        val boris = StandInServer.addRemotePeer("channel-room-daily", "Boris")
        waitFor("Boris in the grid") { findText(root, "Boris") != null }

        StandInServer.removeRemotePeer(boris)
        waitFor("Boris gone") { findText(root, "Boris") == null }
    }

    @Test
    fun microphoneAndCameraSwitchFromTheBottomPanel() {
        for ((button, label) in listOf(R.id.mic_activity_status_switch_button to "microphone", R.id.camera_activity_status_switch_button to "camera")) {
            val view = app.activity.findViewById<View>(button)
            waitFor("the $label button") { view.isShown && view.isEnabled }
            view.performClick()
            waitFor("the $label producing") { ownProducer(label)?.get("paused")?.asBoolean == false }
            view.performClick()
            waitFor("the $label stopped") { ownProducer(label)?.get("paused")?.asBoolean != false }
        }
    }

    @Test
    fun moderatorsSwitchOffTurnsTheMediaOffForTheChosenAuditory() {
        val buttons = listOf(R.id.mic_activity_status_switch_button, R.id.camera_activity_status_switch_button).map { app.activity.findViewById<View>(it) }
        waitFor("the media buttons") { buttons.all { it.isShown && it.isEnabled } }
        buttons.forEach { it.performClick() }
        waitFor("microphone and camera producing") { listOf("microphone", "camera").all { ownProducer(it)?.get("paused")?.asBoolean == false } }

        // Anna's own switch-off, and one for the guests alone, leave her microphone on; a moderator's for the guests and the moderators turns her camera off
        switchOff("microphone", "user-anna", "moderators")
        switchOff("microphone", "user-boris", "guests")
        switchOff("camera", "user-boris", "guests", "moderators")
        waitFor("the camera stopped, with the message") {
            ownProducer("camera")?.get("paused")?.asBoolean != false &&
                findText(app.activity.window.decorView, app.activity.getString(R.string.description_administrator_switched_off_camera)) != null
        }
        assertEquals(false, ownProducer("microphone")?.get("paused")?.asBoolean)
    }

    @Test
    fun lostSignalingConnectionJoinsTheChannelAgain() {
        // The apps of earlier tests in this JVM may still be in the channel as Anna too
        waitFor("Anna in the channel") { ownPeerIds().isNotEmpty() }
        val before = ownPeerIds()
        assertTrue(StandInServer.dropConnections("channel-room-daily") >= 1)
        waitFor("Anna back in the channel", 60) { (ownPeerIds() - before.toSet()).isNotEmpty() }
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
    }

    @Test
    fun eventUnknownToTheAppLeavesTheRoomAsItIs() {
        val root = app.activity.window.decorView
        waitFor("the local participant") { findText(root, "Anna") != null }
        // On a device an uncaught exception ends the app; here it is only recorded
        var uncaught: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught = e }
        try {
            postEvent("""{"eventName":"aNewerServerEvent","data":{"value":1}}""")
            val boris = StandInServer.addRemotePeer("channel-room-daily", "Boris")
            waitFor("Boris in the grid") { findText(root, "Boris") != null }
            StandInServer.removeRemotePeer(boris)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertNull(uncaught)
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
    }

    /** A moderator's switchOffParticipantsMedia event to the room's call, as the server relays it. */
    private fun switchOff(device: String, initiatorUserId: String, vararg auditory: String) =
        postEvent("""{"eventName":"switchOffParticipantsMedia","data":{"auditory":[${auditory.joinToString { "\"$it\"" }}],"devicesTypes":["$device"],"initiatorUserId":"$initiatorUserId"}}""")

    /** A custom event to the room's call, as the server relays it. */
    private fun postEvent(event: String) {
        val connection = URL("https://api.app.example/standin/channels/channel-room-daily/events").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(event.toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    private fun ownPeerIds(): List<String> =
        StandInServer.channelPeers("channel-room-daily").map { it.asJsonObject }
            .filter { it["appData"].asJsonObject["name"]?.asString == "Anna" }.map { it["id"].asString }

    /** The app's own producer of the label on the stand-in (its peer is the newest named as the user). */
    private fun ownProducer(label: String): JsonObject? =
        StandInServer.channelPeerProducer("channel-room-daily", "Anna", label)
}

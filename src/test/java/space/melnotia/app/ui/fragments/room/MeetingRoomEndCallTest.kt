package space.melnotia.app.ui.fragments.room

import android.content.ClipboardManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * Leaving the room from the bottom panel's end call button: the owner chooses between leaving and
 * ending the call for everyone, confirms, and gets the call's feedback rating; and the room's
 * invitation link from its name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomEndCallTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun leavingForOneselfLeavesTheOthersInTheCall() {
        // Boris is added so that leaving for oneself can be told apart from ending the call.
        val boris = StandInServer.addRemotePeer(CHANNEL, "Boris")
        app.endCall(R.id.exit_to_rooms_button, R.string.button_leave)

        waitFor("the feedback rating") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
        // Peers are matched by this app's peer id rather than by name, because earlier tests' apps
        // may still be in the channel as Anna.
        waitFor("Anna gone from the channel") { peers().none { it.first == room.peer } }
        assertTrue(peers().any { it.first == boris })
    }

    @Test
    fun endingForEveryoneClosesTheCall() {
        StandInServer.addRemotePeer(CHANNEL, "Boris")
        app.endCall(R.id.end_call_for_everyone_button, R.string.button_end_for_all_and_leave)

        waitFor("the feedback rating") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
        // An empty list means every peer is gone, including any left over from earlier tests.
        assertEquals(emptyList<Pair<String, String>>(), peers())
    }

    @Test
    fun roomNameCopiesTheInvitationLink() {
        app.activity.findViewById<View>(R.id.room_name_container_view).performClick()

        val clip = app.activity.getSystemService(ClipboardManager::class.java).primaryClip
        // The copied link ends with the room's slug "daily".
        assertEquals("https://web.example/room/daily", clip?.getItemAt(0)?.text?.toString())
    }

    /**
     * The channel's peers as their ids and names, in the order they joined (the apps of earlier
     * tests in this JVM may still be in the channel).
     */
    private fun peers(): List<Pair<String, String>> = StandInServer.channelPeers(CHANNEL).map { it.asJsonObject }
        .map { it["id"].asString to it["appData"].asJsonObject["name"].asString }

    private companion object {
        const val CHANNEL = "channel-room-daily"
    }
}

package space.melnotia.app.ui.fragments.room

import android.view.View
import org.junit.Assert.assertEquals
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
 * Breakout rooms (RoomNavigator): a session's start moves the participant to its breakout room, its stop back to the main room,
 * each room replacing the one left on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BreakoutRoomsTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun sessionStartMovesToTheBreakoutRoomAndItsStopBack() {
        // Anna has to be in the main channel before the session starts, or the move could not be
        // seen.
        waitFor("Anna in the main room") { annasIn(MAIN_CHANNEL).isNotEmpty() }
        joinAnswered()
        // The call returns the breakout id; its channel is named "channel-" followed by that id.
        val breakout = StandInServer.startBreakoutRooms("room-daily")

        waitFor("Anna in the breakout room", 60) { annasIn("channel-$breakout").isNotEmpty() }
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)

        joinAnswered()
        // The ids already listed are set aside: her earlier session stays until it times out, so
        // only a new id proves she came back.
        val left = annasIn(MAIN_CHANNEL)
        StandInServer.stopBreakoutRooms(breakout)
        waitFor("Anna back in the main room", 60) { (annasIn(MAIN_CHANNEL) - left).isNotEmpty() }
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
        // Each move replaces the room it left, so only one room entry stays on the back stack.
        assertEquals(1, app.navController.backStack.count { it.destination.id == R.id.meetingRoomFragment })

        // Leaving and rating then lands on the screen under the room
        app.endCall(R.id.exit_to_rooms_button, R.string.button_leave)
        waitFor("the feedback rating") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
        app.activity.findViewById<View>(R.id.fifth_star_view).performClick()
        val send = app.activity.findViewById<View>(R.id.send_rating_button)
        waitFor("send enabled") { send.isEnabled }
        send.performClick()
        waitFor("the spaces screen") { app.navController.currentDestination?.id == R.id.spacesFragment }
    }

    /** The stand-in lists her as it answers her join; the answer reaches the app a moment later. */
    private fun joinAnswered() {
        val answered = System.currentTimeMillis() + 2000
        waitFor("the join answered") { System.currentTimeMillis() > answered }
    }

    /** The ids of the channel's peers named Anna: an earlier test's peer stays until its connection times out. */
    private fun annasIn(channelId: String): Set<String> =
        StandInServer.channelPeers(channelId).map { it.asJsonObject }
            .filter { it["appData"].asJsonObject["name"]?.asString == "Anna" }.map { it["id"].asString }.toSet()

    private companion object {
        const val MAIN_CHANNEL = "channel-room-daily"
    }
}

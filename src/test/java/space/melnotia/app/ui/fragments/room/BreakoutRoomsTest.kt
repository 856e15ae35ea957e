package space.melnotia.app.ui.fragments.room

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/** Breakout rooms (RoomNavigator): a session's start moves the participant to its breakout room, its stop back to the main room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BreakoutRoomsTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp()
        app.enterRoom()
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun sessionStartMovesToTheBreakoutRoomAndItsStopBack() {
        waitFor("Anna in the main room") { annaIn(MAIN_CHANNEL) }
        val breakout = StandInServer.startBreakoutRooms("room-daily")

        waitFor("Anna in the breakout room", 60) { annaIn("channel-$breakout") && !annaIn(MAIN_CHANNEL) }
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)

        StandInServer.stopBreakoutRooms(breakout)
        waitFor("Anna back in the main room", 60) { annaIn(MAIN_CHANNEL) && !annaIn("channel-$breakout") }
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
    }

    private fun annaIn(channelId: String): Boolean =
        StandInServer.channelPeers(channelId).any { it.asJsonObject["appData"].asJsonObject["name"]?.asString == "Anna" }

    private companion object {
        const val MAIN_CHANNEL = "channel-room-daily"
    }
}

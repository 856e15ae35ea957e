package space.melnotia.app.ui.fragments.room

import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/** The meeting room: the participants grid follows the channel's peers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomFragmentTest {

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
    fun remoteParticipantShowsInTheGridUntilLeaving() {
        val root = app.activity.window.decorView
        waitFor("the local participant") { findText(root, "Anna") != null }
        val boris = StandInServer.addRemotePeer("channel-room-daily", "Boris")
        waitFor("Boris in the grid") { findText(root, "Boris") != null }

        StandInServer.removeRemotePeer(boris)
        waitFor("Boris gone") { findText(root, "Boris") == null }
    }
}

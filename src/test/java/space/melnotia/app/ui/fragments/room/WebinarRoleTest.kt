package space.melnotia.app.ui.fragments.room

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.presenters.room.MeetingRoomPresenter
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * The webinar role of its owner: with no speaker on screen the webinar's description offers the
 * choice; starting the webinar puts her on screen, staying admin keeps her off it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WebinarRoleTest {

    @get:Rule
    val room = InRoom("room-lecture")

    private val app get() = room.app

    private lateinit var description: View

    @Before
    fun setUp() {
        description = app.activity.findViewById(R.id.webinar_description_view)
        // Each test starts from the offered choice; the title tells this state apart from the
        // admin's waiting one.
        waitFor("the role choice") { description.isShown && title() == "The webinar has not started" }
    }

    @Test
    fun startingTheWebinarPutsTheOwnerOnScreen() {
        // The peers loaded by the join would set the screen state back to the server's: wait for the session to have started
        val presenter = (app.shownFragment() as MeetingRoomFragment).presenter
        // A private field read by reflection; renaming it breaks this only at run time.
        val sessionActive = MeetingRoomPresenter::class.java.getDeclaredField("isChannelSessionActive").apply { isAccessible = true }
        waitFor("the session started") { sessionActive.getBoolean(presenter) }
        // The owner must be off screen before the click, so the later change to on screen is the
        // click's doing.
        waitFor("Anna joined off screen") { annasAppData()?.get("isOutOfScreen")?.asBoolean == true }
        description.findViewById<View>(R.id.start_webinar_button).performClick()

        waitFor("Anna on screen for the others") { annasAppData()?.get("isOutOfScreen")?.asBoolean == false }
        waitFor("the description gone") { !description.isShown }

        // Leaving takes the started webinar's speaker out of the call, so a later room of this JVM has the choice again
        val ownPeer = StandInServer.channelPeer("channel-room-lecture", "Anna")!!["id"]
        app.endCall(R.id.exit_to_rooms_button, R.string.button_leave)
        // Compared by id, so another peer with the same name does not count.
        waitFor("Anna out of the call") { StandInServer.channelPeers("channel-room-lecture").none { it.asJsonObject["id"] == ownPeer } }
    }

    @Test
    fun stayingAdminKeepsWaiting() {
        description.findViewById<View>(R.id.stay_admin_button).performClick()

        waitFor("the admin's waiting text") { title() == "Waiting for the webinar" }
        // Staying admin hides the start button together with the choice.
        assertFalse(description.findViewById<View>(R.id.start_webinar_button).isShown)
    }

    private fun title(): String = description.findViewById<TextView>(R.id.title_text).text.toString()

    private fun annasAppData() = StandInServer.channelPeer("channel-room-lecture", "Anna")?.getAsJsonObject("appData")
}

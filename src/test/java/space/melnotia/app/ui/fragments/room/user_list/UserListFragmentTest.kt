package space.melnotia.app.ui.fragments.room.user_list

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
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
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/** The room's user list: its participants by role, and those with a raised hand on top. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class UserListFragmentTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun participantsShowByRole() {
        // The returned peer id is what raises the hand below.
        val boris = StandInServer.addRemotePeer("channel-room-daily", "Boris")
        // Waiting for the grid first means the user list already has the other peer when it opens.
        waitFor("Boris in the grid") { findText(app.activity.window.decorView, "Boris") != null }
        app.chooseFromRoomMenu(app.activity.getString(R.string.title_users))
        waitFor("the user list") { app.navController.currentDestination?.id == R.id.userListFragment }
        val view = app.shownFragment().requireView()
        val list = view.findViewById<RecyclerView>(R.id.list)
        // Groups come in order, administrators first; the owner's row carries "(you)" and its role
        // line, while a participant's role line is hidden.
        val expected = listOf("Administrators", "Anna (you) | Owner", "Participants", "Boris")
        // The apps of earlier tests in this JVM may still be in the channel, as participants named Anna.
        waitFor("the groups and their users") { rows(list).filter { it != "Anna" } == expected }

        StandInServer.raiseRemotePeerHand(boris, true)
        // Raised hands go on top; the peer is listed there and again under Participants.
        waitFor("Boris among the raised hands") { rows(list).filter { it != "Anna" } == listOf("Raised hands", "Boris") + expected }
        val hands = view.findViewById<View>(R.id.hands_counter_badge_view)
        assertTrue(hands.isVisible)
        // One raised hand.
        assertEquals("1", hands.findViewById<TextView>(R.id.counter_text).text.toString())
    }

    /** Each row as its group's name, or its user's name with the role line when it shows. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
        row.findViewById<TextView>(R.id.user_group_name_text)?.text?.toString()
            ?: row.findViewById<TextView>(R.id.user_name_text)?.let { name ->
                val role = row.findViewById<TextView>(R.id.user_role_text)
                // The role is appended after a space only when its view shows, giving "Name (you)
                // | Owner".
                if (role.isVisible) "${name.text} ${role.text}" else name.text.toString()
            }
    }
}

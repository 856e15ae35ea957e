package space.melnotia.app.ui.fragments.room.user_list

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.chooseFromRoomMenu
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/** The room's user list: its participants by role, the local user's raised hand on top. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class UserListFragmentTest {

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
    fun participantsShowByRoleWithTheRaisedHand() {
        StandInServer.addRemotePeer("channel-room-daily", "Boris")
        waitFor("Boris in the grid") { findText(app.activity.window.decorView, "Boris") != null }
        val reactionsButton = app.activity.findViewById<View>(R.id.reactions_button)
        reactionsButton.performClick()
        var hand: View? = null
        waitFor("the reactions menu") {
            // The menu is placed once the bottom panel has been laid out, on a frame of the main clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(app.activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView
                ?.findViewById<View>(R.id.hand_reaction).also { hand = it } != null
        }
        hand!!.performClick()

        chooseFromRoomMenu(app, app.activity.getString(R.string.title_users))
        waitFor("the user list") { app.navController.currentDestination?.id == R.id.userListFragment }
        val view = app.shownFragment().requireView()
        val list = view.findViewById<RecyclerView>(R.id.list)
        val expected = listOf("Raised hands", "Anna (you) | Owner", "Administrators", "Anna (you) | Owner", "Participants", "Boris")
        // The apps of earlier tests in this JVM may still be in the channel, as participants named Anna.
        waitFor("the groups and their users") { rows(list).filter { it != "Anna" } == expected }
        val handsCounter = view.findViewById<View>(R.id.hands_counter_badge_view)
        assertEquals(true, handsCounter.isVisible)
        assertEquals("1", handsCounter.findViewById<TextView>(R.id.counter_text).text.toString())
    }

    /** Each row as its group's name, or its user's name with the role line when it shows. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
        row.findViewById<TextView>(R.id.user_group_name_text)?.text?.toString()
            ?: row.findViewById<TextView>(R.id.user_name_text)?.let { name ->
                val role = row.findViewById<TextView>(R.id.user_role_text)
                if (role.isVisible) "${name.text} ${role.text}" else name.text.toString()
            }
    }
}

/*
 * Opens the room menu from the bottom panel's overflow button once that button is shown and
 * enabled. It checks the menu's items by their text inside the sheet's own dialog window. It then
 * chooses Participants and expects navigation to the user list.
 */
package space.melnotia.app.ui.fragments.room

import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import space.melnotia.app.ui.fragments.dialogs.room.RoomMenuBottomSheetDialogFragment

/** The room menu: the bottom panel's overflow opens it with the buttons that did not fit, and its items act as those buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class RoomMenuTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Test
    fun menuHoldsTheOverflowButtonsAndOpensTheParticipants() {
        val more = app.activity.findViewById<View>(R.id.more_button)
        waitFor("the menu button") { more.isShown && more.isEnabled }
        more.performClick()
        waitFor("the room menu") { app.shownFragment() is RoomMenuBottomSheetDialogFragment }
        // The sheet's items live in the dialog's window, not the activity's, so the search uses
        // its decor view.
        val menu = (app.shownFragment() as DialogFragment).dialog!!.window!!.decorView
        waitFor("the menu's items") { findText(menu, "Participants") != null }
        // Each item's text is passed as the assertion message, so a failure names the missing
        // item.
        for (item in listOf("Chat", "Share screen", "Start recording")) assertNotNull(item, findText(menu, item))
        // The first buttons stay on the panel
        assertNull(findText(menu, "Camera"))

        // Choosing the item must act like the participants button and navigate to
        // userListFragment.
        app.clickText("Participants")
        waitFor("the participants") { app.navController.currentDestination?.id == R.id.userListFragment }
    }
}

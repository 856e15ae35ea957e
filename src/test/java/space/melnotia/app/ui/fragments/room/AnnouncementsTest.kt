/*
 * Checks announcement sheets in a call. The InRoom rule puts the announcement into the room's call
 * data before entering, so it arrives with the call. One test registers a browser for browsable
 * https view intents and checks the sheet's title, description and button. It presses the button
 * and asserts the started intent. It then sends the same announcement again and checks it stays
 * closed. The other test registers no browser and expects the warning sheet. tearDown empties the
 * announcements so later tests start clean.
 */
package space.melnotia.app.ui.fragments.room

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.dialogs.room.AnnouncementBottomSheetDialogFragment
import space.melnotia.app.ui.fragments.dialogs.warning.WarningBottomSheetDialogFragment
import standin.StandInServer

/**
 * The call's announcements: one arriving opens its sheet; its button opens the link in a browser and
 * closes it for good; with no browser the warning sheet says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AnnouncementsTest {

    /** The room's moderator has put up the announcement: entering, the call's data brings it. */
    @get:Rule
    val room = InRoom { StandInServer.setCallData("room-daily", "announcements", ANNOUNCEMENTS) }

    private val app get() = room.app

    @After
    fun tearDown() {
        StandInServer.setCallData("room-daily", "announcements", "[]")
    }

    @Test
    fun announcementOpensItsLinkAndIsNotShownAgain() {
        // Registers a handler activity for a browsable VIEW intent with an https scheme. The
        // second test skips this step and so reaches the warning instead.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.browser"; name = "Browser" } }
        val view = Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("https", "", null))
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(view, browser)

        val sheet = announce()
        assertEquals("Spring offer", sheet.requireView().findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Two months for the price of one", sheet.requireView().findViewById<TextView>(R.id.description_text).text.toString())
        val button = sheet.requireView().findViewById<TextView>(R.id.confirm_button)
        assertEquals("See the offer", button.text.toString())
        button.performClick()

        // nextStartedActivity yields the intent the button started, and its data must equal the
        // announcement's url.
        assertEquals(Uri.parse(LINK), shadowOf(app.activity).nextStartedActivity.data)
        waitFor("the sheet closed") { app.navController.currentDestination?.id == R.id.meetingRoomFragment }
        // The same announcement again, as the call hears of it: it was shown and closed, so it stays closed
        StandInServer.setCallData("room-daily", "announcements", ANNOUNCEMENTS)
        // Nothing signals that the repeated data was processed, so the test waits a fixed two
        // seconds before checking that the room is still current.
        val heard = System.currentTimeMillis() + 2000
        waitFor("the event heard") { System.currentTimeMillis() > heard }
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
    }

    @Test
    fun withoutABrowserTheWarningSheetSaysSo() {
        // No browser is registered in this test, so pressing the button ends in the warning sheet.
        announce().requireView().findViewById<TextView>(R.id.confirm_button).performClick()

        waitFor("the warning") { app.shownFragment() is WarningBottomSheetDialogFragment }
        val warning = app.shownFragment().requireView()
        assertEquals("No browser is installed", warning.findViewById<TextView>(R.id.message_text).text.toString())
        // Closing the warning returns to the room, not to the spaces screen.
        warning.findViewById<TextView>(R.id.confirm_button).performClick()
        waitFor("back in the room") { app.navController.currentDestination?.id == R.id.meetingRoomFragment }
    }

    /** The announcement's sheet, once shown. */
    private fun announce() = waitFor("the announcement") { app.shownFragment() as? AnnouncementBottomSheetDialogFragment }

    private companion object {
        const val LINK = "https://offers.example/spring"
        /**
         * A JSON array with one announcement, with LINK interpolated into its url. Its title,
         * description and buttonText are what the first test reads back.
         */
        const val ANNOUNCEMENTS = """[{"id":"announcement-1","title":"Spring offer","description":"Two months for the price of one","buttonText":"See the offer","url":"$LINK"}]"""
    }
}

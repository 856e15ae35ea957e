/*
 * Tests the activity-confirmation sheet in a room joined through the InRoom rule. The server is
 * asked to require confirmation within SECONDS. setUp repeats that request until the sheet's
 * destination is current. One test checks the countdown text, confirms, and watches the room stay
 * open past the deadline. The other does nothing and waits for the call to end on the feedback
 * rating screen.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import standin.StandInServer

/**
 * The server asking whether the call is still attended: the sheet counts down the time left;
 * confirming keeps the participant in the room, and letting the time run out closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ActivityConfirmationTest {

    @get:Rule
    val room = InRoom()

    private val app get() = room.app

    @Before
    fun setUp() {
        // Asked again while no sheet shows: a session that has just joined may not be listening yet.
        var askedAt = 0L
        waitFor("the confirmation sheet", seconds = 60) {
            // Asks at most once every three seconds, and records the time only when the call
            // returns more than zero, so a refused request is retried on a later poll.
            if (System.currentTimeMillis() - askedAt > 3000 && StandInServer.requireActivityConfirmation("channel-room-daily", SECONDS) > 0) {
                askedAt = System.currentTimeMillis()
            }
            app.navController.currentDestination?.id == R.id.activityConfirmationFragment
        }
    }

    @Test
    fun confirmedCallStaysOpen() {
        val sheet = app.shownFragment().requireView()
        val remaining = sheet.findViewById<TextView>(R.id.remaining_time_text).text.toString()
        // The countdown's first word is its number, so a text starting "9" gives 9. That number
        // must lie in 1..10 and match the plural resource for that count.
        val seconds = remaining.substringBefore(' ').toInt()
        assertTrue(remaining, seconds in 1..SECONDS)
        assertEquals(app.activity.resources.getQuantityString(R.plurals.seconds_quantity, seconds, seconds), remaining)
        sheet.findViewById<TextView>(R.id.confirm_button).performClick()
        waitFor("the sheet closed") { app.navController.currentDestination?.id == R.id.meetingRoomFragment }

        // Watches until three seconds past the full deadline, idling the looper every 100 ms, so a
        // close left over from the original request would have fired and failed the assertion.
        val pastTheTime = System.currentTimeMillis() + (SECONDS + 3) * 1000
        while (System.currentTimeMillis() < pastTheTime) {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
            Thread.sleep(100)
        }
    }

    @Test
    fun unconfirmedCallCloses() {
        // Nothing is clicked, so letting SECONDS run out must end the call and land on the
        // feedback rating.
        waitFor("the room closed") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
    }

    private companion object {
        /**
         * Deadline passed to requireActivityConfirmation, and the upper bound the countdown is
         * checked against.
         */
        const val SECONDS = 10L
    }
}

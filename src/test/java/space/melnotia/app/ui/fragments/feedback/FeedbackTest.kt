/*
 * Drives the post-call rating and form screens and checks the JSON that the analytics side of the
 * StandInServer received. setUp builds a FeedbackMeetingRoomInfo around app.room() and navigates
 * to the rating destination. Each test counts the existing feedback posts, taps a star and sends.
 * It then waits for the count to grow before reading the last post. The companion's
 * analyticsReceived is also used by QualityAssessmentTest.
 */
package space.melnotia.app.ui.fragments.feedback

import android.view.View
import androidx.core.os.bundleOf
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * The feedback after a call, opened by its graph action from the started app: a rating below four
 * goes on to the form, whose chosen issues are posted with the rating to the analytics stand-in's
 * feedback endpoint; four and above is posted at once and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class FeedbackTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp()
        // The leading strings are fixed ids for the call, user and participant; the room itself
        // comes from app.room().
        val info = FeedbackMeetingRoomInfo("call-1", "user-anna", "participant-1", null, null, app.room())
        app.navController.navigate(R.id.action_to_feedback_rating, bundleOf("feedbackMeetingRoomInfo" to info))
        waitFor("the rating screen") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun lowRatingGoesToFormWhichSendsChosenIssuesOnlyOnceOneIsChosen() {
        // Counting first lets the later wait spot a new post even when earlier tests left feedback
        // on the server.
        val sent = feedbackSent().size()
        assertFalse(view(R.id.send_rating_button).isEnabled)
        // Two stars is below four, so sending leads to the form instead of posting at once.
        view(R.id.second_star_view).performClick()
        waitFor("send enabled") { view(R.id.send_rating_button).isEnabled }
        view(R.id.send_rating_button).performClick()
        waitFor("the form") { app.navController.currentDestination?.id == R.id.feedbackFormFragment }

        // The form uses the same send_rating_button id, and it starts disabled until an issue is
        // chosen.
        assertFalse(view(R.id.send_rating_button).isEnabled)
        waitFor("the video issues") { findText(view(R.id.list), app.activity.getString(R.string.label_feedback_video_not_working)) != null }
        (findText(view(R.id.list), app.activity.getString(R.string.label_feedback_video_not_working))!!.parent as View).performClick()
        waitFor("send enabled") { view(R.id.send_rating_button).isEnabled }
        view(R.id.send_rating_button).performClick()

        waitFor("the feedback on the stand-in") { feedbackSent().size() > sent }
        val feedback = feedbackSent().last().asJsonObject
        // The post combines the rating of 2 with the chosen camera issue as true and an unchosen
        // issue as false.
        assertEquals(2, feedback["score"].asInt)
        assertTrue(feedback["myCameraDidNotWork"].asBoolean)
        assertFalse(feedback["noParticipantsVideo"].asBoolean)
        assertEquals("room-daily", feedback["roomId"].asString)
        // Both the form and the rating are gone, leaving the spaces screen that lay under them.
        waitFor("the form closed to the screen under the rating") { app.navController.currentDestination?.id == R.id.spacesFragment }
    }

    @Test
    fun highRatingIsSentAtOnceAndCloses() {
        val sent = feedbackSent().size()
        // Five stars is four or above, so sending skips the form.
        view(R.id.fifth_star_view).performClick()
        waitFor("send enabled") { view(R.id.send_rating_button).isEnabled }
        view(R.id.send_rating_button).performClick()

        waitFor("the rating closed") { app.navController.currentDestination?.id == R.id.spacesFragment }
        waitFor("the feedback on the stand-in") { feedbackSent().size() > sent }
        val feedback = feedbackSent().last().asJsonObject
        assertEquals(5, feedback["score"].asInt)
        // No form means no issues chosen, so the camera flag is false.
        assertFalse(feedback["myCameraDidNotWork"].asBoolean)
    }

    private fun view(id: Int): View = app.activity.findViewById(id)

    private fun feedbackSent() = analyticsReceived("feedback")

    companion object {
        /** What the analytics stand-in has received of a kind (it lives outside the sandbox: read as JSON text). */
        fun analyticsReceived(kind: String) = StandInServer.start().let { standIn ->
            JsonParser.parseString(standIn.javaClass.getMethod("analyticsReceived", String::class.java).invoke(standIn, kind).toString()).asJsonArray
        }
    }
}

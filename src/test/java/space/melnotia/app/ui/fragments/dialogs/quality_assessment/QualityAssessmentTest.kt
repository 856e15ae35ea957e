/*
 * Checks the quality-assessment sheet that opens during a call by advancing Robolectric's main
 * looper minute by minute past the ten-minute mark. setUp clears the stored assessment time and
 * enters the room. waitForSheet idles eleven minutes and waits for the assessment destination.
 * Answers are verified through qosEvent, which polls what the analytics side of the StandInServer
 * received. The positive test then re-enters the room to confirm no second prompt follows.
 */
package space.melnotia.app.ui.fragments.dialogs.quality_assessment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.QualityAssessmentStorage
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.feedback.FeedbackTest.Companion.analyticsReceived

/**
 * The quality assessment in a call: ten minutes after joining, the question sheet opens (no earlier
 * assessment within seven days); the answer reaches the analytics stand-in's QOS endpoint, and a
 * later call within the interval is not asked again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class QualityAssessmentTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        // The storage outlives a test's App: no assessment within the interval
        QualityAssessmentStorage.saveLastAssessmentTime(0)
        app = SignedInApp()
        app.enterRoom()
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun positiveAnswerIsSentAndTheNextCallIsNotAsked() {
        val sheet = waitForSheet()
        sheet.findViewById<View>(R.id.positive_button).performClick()
        // The thanks text follows a handled positive answer; waiting for it ensures the answer
        // went out before the QOS event is looked for.
        waitFor("the thanks") { findText(sheet, app.activity.getString(R.string.description_feedback_details_thanks)) != null }
        assertEquals("room-daily", qosEvent("user_feedback_positive")["roomId"].asString)

        // Popping the room inclusively ends the first call, so enterRoom starts a fresh one whose
        // ten-minute timer runs again.
        app.navController.popBackStack(R.id.meetingRoomFragment, true)
        app.enterRoom()
        // Eleven minutes is past the ten-minute trigger, so a prompt here would already have made
        // the assessment destination current.
        idleMinutes(11)
        assertNotEquals(R.id.qualityAssessmentFragment, app.navController.currentDestination?.id)
    }

    @Test
    fun negativeAnswerIsSentWithItsOptionsOnlyOnceOneIsGiven() {
        val sheet = waitForSheet()
        sheet.findViewById<View>(R.id.negative_button).performClick()
        waitFor("the options") { sheet.findViewById<View>(R.id.send_button) != null }
        val send = sheet.findViewById<View>(R.id.send_button)
        // Send starts disabled and stays so until at least one option is given.
        assertFalse(send.isEnabled)

        (findText(sheet, app.activity.getString(R.string.description_feedback_details_join_problems)) as CheckBox).isChecked = true
        // The user option view is a container, so firstEdit digs out the EditText inside it to
        // type into.
        firstEdit(sheet.findViewById(R.id.user_option_edit))!!.setText("Joined after a minute")
        assertTrue(send.isEnabled)
        send.performClick()

        // The meta object mirrors the form: the checked join box is true, the untouched UI box is
        // false, and the typed text becomes details.
        val meta = qosEvent("user_feedback_negative")["meta"].asJsonObject
        assertTrue(meta["joinProblems"].asBoolean)
        assertFalse(meta["uiProblems"].asBoolean)
        assertEquals("Joined after a minute", meta["details"].asString)
    }

    /** Waits in the call for the sheet's question (the model asks ten minutes after joining). */
    private fun waitForSheet(): View {
        idleMinutes(11)
        waitFor("the assessment") { app.navController.currentDestination?.id == R.id.qualityAssessmentFragment }
        val sheet = (app.shownFragment() as QualityAssessmentBottomSheetDialogFragment).requireView()
        assertTrue(findText(sheet, app.activity.getString(R.string.description_feedback_request_title)) != null)
        return sheet
    }

    /**
     * Depth-first search that returns the first EditText in child-index order, or null when the
     * tree holds none.
     */
    private fun firstEdit(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEdit(view.getChildAt(it)) }
        else -> null
    }

    private fun idleMinutes(minutes: Long) {
        // Each step idles the main looper by one minute, running the tasks that fall due;
        // idleMinutes(11) makes eleven one-minute steps.
        repeat(minutes.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) }
    }

    /** The last QOS item of a type that the stand-in received (each post carries its items). */
    private fun qosEvent(type: String): JsonObject {
        var event: JsonObject? = null
        waitFor("the $type event") {
            // Flattens the items of every received QOS post and keeps the last item whose type
            // matches; the wait ends once one is found.
            event = analyticsReceived("qos").flatMap { it.asJsonObject["items"].asJsonArray }.map { it.asJsonObject }
                .lastOrNull { it["type"]?.asString == type }
            event != null
        }
        return event!!
    }
}

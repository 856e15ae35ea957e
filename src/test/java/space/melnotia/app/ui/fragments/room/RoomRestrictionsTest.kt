package space.melnotia.app.ui.fragments.room

import android.os.Looper
import android.view.View
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.presenters.room.MeetingRoomPresenter
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * The room's restrictions: the call-time limit shows its countdown and then closes the room; more
 * participants than the plan allows close it after 30 s unless the count drops back in time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class RoomRestrictionsTest {

    private lateinit var app: SignedInApp

    private var planBefore: String? = null

    private var boris: String? = null

    @Before
    fun setUp() {
        app = SignedInApp()
    }

    @After
    fun tearDown() {
        // The server outlives each test, so tearDown undoes every change: the call's restriction,
        // the plan, the added peer, then the sign-in.
        StandInServer.setCallData("room-daily", "callRestrictions", null)
        // Only the test that changed the plan has planBefore set; the same holds for boris.
        planBefore?.let { putPlan(it) }
        boris?.let { StandInServer.removeRemotePeer(it) }
        SignedInApp.signOut()
    }

    @Test
    fun callTimeLimitCountsDownAndClosesTheRoom() {
        app.enterRoom()
        val timer = app.activity.findViewById<View>(R.id.call_restriction_timer_view)
        // The room times the limit from the call's start, which the call's data brings: with it loaded, that data can no
        // longer answer after the restriction and take it back
        val presenter = (app.shownFragment() as MeetingRoomFragment).presenter
        // The call's start date must be loaded before the restriction is set, or the call's data
        // could answer afterwards and drop the restriction.
        waitFor("the call's data", 60) { presenter.meetingRoomData.callStartedDate != null }
        // A 2-minute limit whose countdown takes its last 110 s: it shows 10 s into the call (by the wall clock), the clock
        // moved on only once the call has scheduled it
        StandInServer.setCallData("room-daily", "callRestrictions", """{"kickOutTimeSec":120,"timeToRoomKickOutNotificationSec":110}""")
        // The countdown runs on the checker's job; moving the clock before the job exists would
        // advance nothing.
        waitFor("the call has the limit", 60) { timerJob(presenter) != null }
        // 120 - 110 = 10 s into the call, when the countdown is due to show.
        idleFor(10)
        waitFor("the timer shows") { timer.isShown }
        val message = timer.findViewById<TextView>(R.id.message_text).text.toString()
        // 10 s into a 120 s limit, 110 s remain, shown as 01:50; the prefix allows a few seconds
        // to have passed.
        assertTrue(message, message.startsWith("Plan Basic limits calls to 2 minutes. The call ends in 01:"))

        // 10 + 115 = 125 s, past the 120 s limit, so the room closes to the feedback screen.
        idleFor(115)
        waitFor("the room closed") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
    }

    @Test
    fun tooManyParticipantsForThirtySecondsCloseTheRoom() {
        // A limit of one participant: any second peer is over it.
        planBefore = putPlan("""{"restrictions":{"maxParticipantsInPracticeRoom":{"enabled":true,"value":1}}}""")
        app.enterRoom()
        // The app's own peer on the channel means the room is connected before any peer is added.
        waitFor("the room connected") { StandInServer.channelPeer(CHANNEL, "Anna") != null }

        // Back within the limit before 30 s: the room stays
        val root = app.activity.window.decorView
        boris = StandInServer.addRemotePeer(CHANNEL, "Boris")
        waitFor("Boris in the grid") { findText(root, "Boris") != null }
        // 20 s over the limit, then back under it; the next 20 s make 40 s since the first join,
        // so the room stays only if dropping back reset the 30 s count.
        idleFor(20)
        StandInServer.removeRemotePeer(boris!!)
        waitFor("Boris gone") { findText(root, "Boris") == null }
        idleFor(20)
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)

        boris = StandInServer.addRemotePeer(CHANNEL, "Boris")
        waitFor("Boris in the grid again") { findText(root, "Boris") != null }
        // 29 s over the limit, still inside the 30 s allowed.
        idleFor(29)
        assertEquals(R.id.meetingRoomFragment, app.navController.currentDestination?.id)
        // 32 s over the limit, so the room closes.
        idleFor(3)
        waitFor("the room closed") { app.navController.currentDestination?.id == R.id.feedbackRatingFragment }
    }

    /** Moves the main looper's clock on a second at a time, letting the stand-in's answers in between. */
    private fun idleFor(seconds: Int) {
        repeat(seconds) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        waitFor("the looper") { true }
    }

    /** The room's scheduled call-time restriction (MeetingRoomCallTimeRestrictionChecker's job), or null. */
    private fun timerJob(presenter: MeetingRoomPresenter): Any? {
        // Private fields read by reflection: renaming callTimeRestrictionChecker or timerJob
        // breaks the lookup only at run time.
        val checker = MeetingRoomPresenter::class.java.getDeclaredField("callTimeRestrictionChecker").apply { isAccessible = true }.get(presenter)
        return checker.javaClass.getDeclaredField("timerJob").apply { isAccessible = true }.get(checker)
    }

    /** Merges the body into the seed's plan on the stand-in; returns the plan before as a body that restores it. */
    private fun putPlan(body: String): String {
        // A PUT that merges the body into the plan; the answer is the plan as it was before.
        val connection = URL("https://api.app.example/standin/plans/plan-basic").openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        val before = com.google.gson.JsonParser.parseString(connection.inputStream.bufferedReader().use { it.readText() }).asJsonObject
        // Only the restrictions are kept, so the restore puts back just the part the tests change.
        return """{"restrictions":${before["restrictions"]}}"""
    }

    private companion object {
        const val CHANNEL = "channel-room-daily"
    }
}

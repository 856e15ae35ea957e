package space.melnotia.app.ui.fragments.room

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.room.RoomChat.Companion.CHAT_URL
import space.melnotia.app.ui.fragments.room.RoomChat.Companion.ROOM_ID
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollStatus
import standin.StandInServer
import space.melnotia.chat_sdk.ui.R as ChatR

/**
 * The room chat's polls through PollDialogFragmentManager, started and stopped on the chat
 * stand-in (a moderator's console), with Anna in the room and Boris voting through the chat
 * service's own API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomPollsTest {

    /**
     * Assigned in setUp, so tearDown checks isInitialized in case enter() threw first.
     */
    private lateinit var room: RoomChat

    @Before
    fun setUp() {
        // enter() returns only once the chat's Centrifugo connection is up and the other user has
        // joined the chat, so the poll events the tests start can reach the app.
        room = RoomChat(SignedInApp()).enter()
    }

    @After
    fun tearDown() {
        // Pausing the activity stops this room from taking menu results meant for the next test's
        // room.
        if (::room.isInitialized) room.leave()
        SignedInApp.signOut()
    }

    /**
     * The sheet opens for a poll started elsewhere, and a chosen option is counted on the service.
     */
    @Test
    fun pollStartedInTheRoomOpensAndTakesTheVote() {
        room.startPoll("Where do we meet?", listOf("Office", "Online"))
        // Waiting for an option's text, not just the dialog, makes sure the poll's content has
        // been bound.
        val poll = waitForPoll("Online")
        findText(poll, "Online")!!.performClick()
        val continueButton = poll.findViewById<View>(ChatR.id.continue_button)
        // The test waits for the chosen option to enable continue before clicking it.
        waitFor("the vote to be possible") { continueButton.isEnabled }
        continueButton.performClick()

        // Continue going GONE is taken as the switch from voting to results.
        waitFor("the results") { continueButton.visibility == View.GONE }
        assertEquals(1, votesOnStandIn("Online"))
    }

    @Test
    fun answerToAnOpenEndedQuestionReachesTheStandIn() {
        // A poll with no options and openEnded set shows a text field in place of options.
        val pollId = room.startPoll("What should we change?", emptyList(), openEnded = true)
        val poll = waitForPoll("What should we change?")
        poll.findViewById<EditText>(ChatR.id.edit).setText("Shorter meetings")
        val continueButton = poll.findViewById<View>(ChatR.id.continue_button)
        waitFor("the answer to be possible") { continueButton.isEnabled }
        continueButton.performClick()

        // An open-ended answer closes the sheet rather than showing results.
        waitFor("the sheet closed") { room.dialogView("PollDialogFragment") == null }
        val votes = StandInServer.chatPollVotes(pollId)
        // chatPollVotes returns an object whose entry values are the answers; exactly one is
        // expected.
        assertEquals(listOf("Shorter meetings"), votes.entrySet().map { it.value.asString })
    }

    @Test
    fun resultsFollowTheOthersVotesAndStayWhenThePollStops() {
        val pollId = room.startPoll("Where do we meet?", listOf("Office", "Online"))
        val poll = waitForPoll("Online")
        findText(poll, "Online")!!.performClick()
        val continueButton = poll.findViewById<View>(ChatR.id.continue_button)
        waitFor("the vote to be possible") { continueButton.isEnabled }
        continueButton.performClick()
        waitFor("the results") { continueButton.visibility == View.GONE }

        // The other user votes for Office by the option id read from the service.
        val vote = """{"ids":[${optionId("Office")}]}""".toRequestBody(RoomChat.JSON)
        room.asOther(Request.Builder().url("$CHAT_URL/polls/vote").post(vote))
        waitFor("Boris's vote in the results") { shownVotes(poll, "Office") == "1" }

        room.stopPoll(pollId)
        val polls = GlobalContext.get().get<ChatCoreModel>().chatChannel!!.polls
        // A DONE status in the app's own poll list shows the stop event has arrived before the
        // screen is checked.
        waitFor("the poll stopped") { polls.polls.first { it.id.value == pollId }.status == PollStatus.DONE }
        // Runs the pending main-thread work the stop triggered, so the checks see its outcome.
        shadowOf(Looper.getMainLooper()).idle()
        // Once the user has voted, stopping the poll keeps the sheet open with both counts.
        assertNotNull(room.dialogView("PollDialogFragment"))
        assertEquals("1", shownVotes(poll, "Online"))
        assertEquals("1", shownVotes(poll, "Office"))
    }

    @Test
    fun pollStoppedBeforeTheVoteClosesTheSheet() {
        val pollId = room.startPoll("Where do we meet?", listOf("Office", "Online"))
        waitForPoll("Online")

        room.stopPoll(pollId)
        waitFor("the sheet closed") { room.dialogView("PollDialogFragment") == null }
    }

    private fun waitForPoll(text: String): View {
        var poll: View? = null
        // Keeps retrying until the dialog exists and contains the text, storing the matched view
        // for the return.
        waitFor("the poll") { room.dialogView("PollDialogFragment")?.takeIf { findText(it, text) != null }.also { poll = it } != null }
        return poll!!
    }

    /** The vote count the results show for the option. */
    private fun shownVotes(poll: View, option: String): String? =
        findText(poll, option)?.takeIf { it.id == ChatR.id.option_name_text }
            ?.let { (it.parent as View).findViewById<TextView>(ChatR.id.vote_count_text).text.toString() }

    /**
     * The last poll in the other user's join-external reply is taken as the one just started.
     */
    private fun roomPoll() =
        room.asOther(Request.Builder().url("$CHAT_URL/channels/join-external/$ROOM_ID").post(RoomChat.EMPTY))
            .getAsJsonArray("polls").last().asJsonObject.getAsJsonArray("options").map { it.asJsonObject }

    /**
     * single throws unless exactly one option carries the name.
     */
    private fun votesOnStandIn(option: String) = roomPoll().single { it["option"].asString == option }["votesCount"].asInt

    private fun optionId(option: String) = roomPoll().single { it["option"].asString == option }["id"].asInt
}

/*
 * Runs the chat and poll dialogs on a plain FragmentActivity against StandInServer, with one chat
 * core per user opened on room-daily. openChannel gets each user's chat token the way the app
 * does. It first signs in with a password on the main API, then requests a chat token carrying the
 * user, space and room ids. In the chat test Boris sends a message, then Anna sends and deletes
 * one, checked in her dialog and in Boris's core. In the poll test Boris starts a poll through the
 * server's control path and Anna votes in her poll dialog. Every wait idles the main looper, where
 * the MainScope coroutines and the dialogs run.
 */
package space.melnotia.chat_sdk.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import space.melnotia.chat_sdk.core_module.chat_core.ChatCore
import space.melnotia.chat_sdk.core_module.chat_core.StockChatCore
import space.melnotia.chat_sdk.core_module.chat_core.auth.external.ExternalAuthenticator
import space.melnotia.chat_sdk.core_module.chat_core.auth.external.ExternalAuthenticatorDelegate
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageSendStatus
import space.melnotia.chat_sdk.downloader.ChatDownloaderInitializer
import standin.StandInServer

/**
 * The chat and poll dialogs as the meeting room opens them, on chat cores of the seeded space's
 * users against the stand-in (stubs/server): Anna owns the space, so she moderates its rooms' chats;
 * Boris is a member.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatDialogsTest {

    /**
     * MainScope coroutines run on the main looper, so they only make progress while waitFor idles
     * it.
     */
    private val scope = MainScope()
    /**
     * Every core that is opened is kept here, so teardown can destroy it.
     */
    private val cores = mutableListOf<ChatCore>()
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        StandInServer.start()
        val context = RuntimeEnvironment.getApplication()
        ChatUIInitializer.initialize(context)
        ChatDownloaderInitializer.initialize(context)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // PollDialogFragment is set up through class-level calls, so it is disposed here along
        // with the cores and the scope.
        PollDialogFragment.dispose()
        cores.forEach { it.destroy() }
        scope.cancel()
    }

    @Test
    fun chatShowsSentAndReceivedMessagesAndDeletesOwnOne() {
        val anna = openChannel(ANNA)
        val boris = openChannel(BORIS)
        ChatDialogFragment.show(
            activity.supportFragmentManager, anna.second, anna.first.users,
            ChatDownloaderInitializer.createChatDownloadManager()
        ) {}
        // The dialog is found by its tag once its view exists.
        val chat = waitFor("the chat") { dialogView("ChatDialogFragment") }

        boris.second.messages.send("Hello from Boris")
        waitFor("Boris's message in Anna's chat") { messageText(chat, "Hello from Boris") }

        val input = chat.findViewById<EditText>(R.id.edit)
        input.setText("Hello from Anna")
        chat.findViewById<View>(R.id.send_button).performClick()
        // The message must be shown in the list and also marked SENT in Anna's core before the
        // input is checked.
        waitFor("Anna's message sent") {
            messageText(chat, "Hello from Anna")
                ?.takeIf { anna.second.messages.messages.any { it.text == "Hello from Anna" && it.sendStatus == MessageSendStatus.SENT } }
        }
        assertEquals("", input.text.toString())

        (messageText(chat, "Hello from Anna")!!.parent as View).performLongClick()
        val delete = activity.getString(R.string.chat_label_delete_message)
        val deleteAction = waitFor("the message actions") { ShadowDialog.getLatestDialog()?.window?.let { findText(it.decorView, delete) } }
        (deleteAction.parent as View).performClick()
        waitFor("Anna's message deleted") { chat.takeIf { messageText(it, "Hello from Anna") == null } }
        // takeIf { it } turns false into null, so the wait goes on until none of Boris's messages
        // has Anna's text.
        waitFor("Anna's message deleted for Boris") { boris.second.messages.messages.none { it.text == "Hello from Anna" }.takeIf { it } }
    }

    @Test
    fun pollOfTheRoomOpensAndTakesTheVote() {
        val boris = openChannel(BORIS)
        // The poll is started on Boris's channel id before Anna's core opens the same room's
        // channel.
        startPoll(boris.second.id.value, "Where do we meet?", listOf("Office", "Online"))
        val anna = openChannel(ANNA)
        // The fragment manager and activity are injected first. Injecting Anna's polls is the step
        // the test then waits on for the dialog.
        PollDialogFragment.injectFragmentManager(activity.supportFragmentManager, activity)

        PollDialogFragment.injectPolls(anna.second.polls)
        val poll = waitFor("the poll") { dialogView("PollDialogFragment")?.takeIf { findText(it, "Online") != null } }
        findText(poll, "Online")!!.performClick()
        val continueButton = poll.findViewById<View>(R.id.continue_button)
        waitFor("the vote to be possible") { continueButton.takeIf(View::isEnabled) }
        continueButton.performClick()

        // After the vote, "Online" appears in a view with id option_name_text, a results row whose
        // parent holds the vote count.
        val result = waitFor("the results") { findText(poll, "Online")?.takeIf { it.id == R.id.option_name_text } }
        assertEquals("1", (result.parent as View).findViewById<TextView>(R.id.vote_count_text).text.toString())
        assertEquals(View.GONE, continueButton.visibility)
    }

    /** The chat core and the room's channel, as ChatCoreModelProd makes and resolves them. */
    private fun openChannel(user: List<String>): Pair<ChatCore, Channel> {
        // The list is destructured in order: email, password, user id, username.
        val (email, password, userId, username) = user
        val authenticator = ExternalAuthenticator(object : ExternalAuthenticatorDelegate {
            override suspend fun fetchToken() = Success(AuthToken(chatUserToken(email, password, userId, username)))
        })
        val core = StockChatCore.Factory.create(CHAT_TOKEN, authenticator).also { cores += it }
        val resolved = scope.async { core.channels.channel(ROOM_ID) }
        // getCompleted is called only after isCompleted. A result that is not a Success keeps
        // waitFor polling until its timeout.
        val channel = waitFor("the channel for $username") { resolved.takeIf { it.isCompleted }?.getCompleted() as? Success<Channel> }.value
        core.connect()
        // The chat state that lists the channel is fetched once the Centrifugo connection is up.
        waitFor("$username's chat connected") {
            // The channel counts as ready only when it is initialized and the core's channel list
            // contains it.
            core.takeIf { channel.state == InitializationState.READY && it.channels.channels.any { item -> item.id == channel.id } }
        }
        return core to channel
    }

    /** The user token the app gets for its user's chat from the main API. */
    private fun chatUserToken(email: String, password: String, userId: String, username: String): String {
        // A password grant for the user. Its access_token authorizes the chat-token request, and
        // that request's userToken is what the authenticator hands the chat core.
        val signIn = """{"grant_type":"password","username":"$email","password":"$password"}"""
        val accessToken = call(Request.Builder().url("$API_URL/v1/auth/token").post(signIn.toRequestBody(JSON)))
            .get("access_token").asString
        val url = "$API_URL/v1/users/me/chat-token/$CHAT_TOKEN?userId=$userId&spaceId=$SPACE_ID&roomId=$ROOM_ID&username=$username"
        return call(Request.Builder().url(url).header("Authorization", "Bearer $accessToken")).get("userToken").asString
    }

    /** Starts a poll in a chat channel through the stand-in's control path (a moderator's console). */
    private fun startPoll(channelId: Int, question: String, options: List<String>) {
        // Builds the poll JSON by hand, quoting each option.
        val body = """{"question":"$question","options":[${options.joinToString { "\"$it\"" }}]}"""
        call(Request.Builder().url("$API_URL/standin/chat/channels/$channelId/polls").post(body.toRequestBody(JSON)))
    }

    /**
     * Fails with the URL and status on any unsuccessful reply, and otherwise parses the body as a
     * JSON object. The response is closed by use.
     */
    private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().use {
        check(it.isSuccessful) { "${it.request.url}: HTTP ${it.code}" }
        JsonParser.parseString(it.body!!.string()).asJsonObject
    }

    private fun dialogView(tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view

    /**
     * Searches only inside message_list and accepts only the message_text view, so the input's
     * text and other labels do not match.
     */
    private fun messageText(chat: View, text: String) =
        findText(chat.findViewById(R.id.message_list), text)?.takeIf { it.id == R.id.message_text }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Polls every 10 ms for up to 30 seconds, idling the main looper on each pass. It returns the
     * first non-null value, or fails naming what was awaited.
     */
    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private companion object {
        const val API_URL = "https://api.app.example"
        const val SPACE_ID = "space-main"
        const val CHAT_TOKEN = "chat-main"
        const val ROOM_ID = "room-daily"
        val JSON = "application/json".toMediaType()
        val ANNA = listOf("anna@example.com", "password1", "user-anna", "Anna")
        val BORIS = listOf("boris@example.com", "password2", "user-boris", "Boris")
    }
}

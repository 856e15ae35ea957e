package space.melnotia.app.ui.fragments.room

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer
import space.melnotia.chat_sdk.ui.R as ChatR

/**
 * The meeting room's chat as the room joins it (ChatCoreModelProd with the chat token from the
 * app's API, StockChatCore on the room's channel and its Centrifugo connection) and its polls
 * through PollDialogFragmentManager, against the chat stand-in. Boris, a member of the space, is in
 * the room's chat through the chat service's own API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomChatTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        app = SignedInApp()
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun pollStartedInTheRoomOpensAndTakesTheVote() {
        val channelId = enterRoomWithChat()
        val body = """{"question":"Where do we meet?","options":["Office","Online"]}"""
        call(Request.Builder().url("$API_URL/standin/chat/channels/$channelId/polls").post(body.toRequestBody(JSON)))

        var poll: View? = null
        waitFor("the poll") { dialogView("PollDialogFragment")?.takeIf { findText(it, "Online") != null }.also { poll = it } != null }
        findText(poll!!, "Online")!!.performClick()
        val continueButton = poll!!.findViewById<View>(ChatR.id.continue_button)
        waitFor("the vote to be possible") { continueButton.isEnabled }
        continueButton.performClick()

        waitFor("the results") { continueButton.visibility == View.GONE }
        val polls = asBoris(Request.Builder().url("$CHAT_URL/channels/join-external/$ROOM_ID").post(EMPTY)).getAsJsonArray("polls")
        val online = polls.single().asJsonObject.getAsJsonArray("options").map { it.asJsonObject }.single { it["option"].asString == "Online" }
        assertEquals(1, online["votesCount"].asInt)
    }

    @Test
    fun messagesOfTheRoomsChatReachTheStandInAndArriveFromIt() {
        val channelId = enterRoomWithChat()
        roomFragment().requireView().findViewById<View>(R.id.more_button).performClick()
        val chatLabel = app.activity.getString(R.string.title_chat)
        var item: View? = null
        waitFor("the room menu") { (app.shownFragment() as? DialogFragment)?.view?.let { findText(it, chatLabel) }.also { item = it } != null }
        generateSequence(item) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        var chat: View? = null
        waitFor("the chat") { dialogView("ChatDialogFragment").also { chat = it } != null }

        chat!!.findViewById<EditText>(ChatR.id.edit).setText("Hello from Anna")
        chat!!.findViewById<View>(ChatR.id.send_button).performClick()
        asBoris(Request.Builder().url("$CHAT_URL/channels/join-external/$ROOM_ID").post(EMPTY))
        waitFor("Anna's message on the stand-in") {
            asBoris(Request.Builder().url("$CHAT_URL/messages/channel/$channelId")).getAsJsonArray("messages")
                .any { it.asJsonObject["text"].asString == "Hello from Anna" }
        }

        val message = """{"channelId":$channelId,"text":"Hello from Boris","randomId":"boris-1"}"""
        asBoris(Request.Builder().url("$CHAT_URL/messages/send").post(message.toRequestBody(JSON)))
        waitFor("Boris's message in the chat") {
            // The messages list adds arrived messages in batches, every 500 ms of the main clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            findText(chat!!.findViewById(ChatR.id.message_list), "Hello from Boris") != null
        }
    }

    /**
     * Enters the room and waits until its chat's Centrifugo connection is up: the chat's events of
     * earlier reach no one. Returns the room's chat channel id.
     */
    private fun enterRoomWithChat(): Int {
        val clients = StandInServer.chatClients()
        app.enterRoom()
        waitFor("the room's chat connected") { (StandInServer.chatClients() - clients.toSet()).isNotEmpty() }
        return GlobalContext.get().get<ChatCoreModel>().chatChannel!!.id.value
    }

    private fun roomFragment() = app.shownFragment().parentFragmentManager.fragments.first { it is MeetingRoomFragment }

    private fun dialogView(tag: String): View? =
        (roomFragment().childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view

    /** Boris's token for the chat service, as the app's API gives it to him for the room. */
    private val borisChatToken by lazy {
        val signIn = """{"grant_type":"password","username":"boris@example.com","password":"password2"}"""
        val accessToken = call(Request.Builder().url("$API_URL/v1/auth/token").post(signIn.toRequestBody(JSON)))["access_token"].asString
        val url = "$API_URL/v1/users/me/chat-token/chat-main?userId=user-boris&spaceId=space-main&roomId=$ROOM_ID&username=Boris"
        call(Request.Builder().url(url).header("Authorization", "Bearer $accessToken"))["userToken"].asString
    }

    private fun asBoris(request: Request.Builder) = call(request.header("Authorization", "Bearer $borisChatToken"))

    private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().use {
        check(it.isSuccessful) { "${it.request.url}: HTTP ${it.code}" }
        JsonParser.parseString(it.body!!.string()).asJsonObject
    }

    private companion object {
        const val API_URL = "https://api.app.example"
        const val CHAT_URL = "https://api.messaging.example"
        const val ROOM_ID = "room-daily"
        val JSON = "application/json".toMediaType()
        val EMPTY = "{}".toRequestBody(JSON)
    }
}

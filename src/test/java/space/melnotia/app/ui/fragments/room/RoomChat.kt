package space.melnotia.app.ui.fragments.room

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.GlobalContext
import space.melnotia.app.R
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer

/**
 * The room's chat as the chat and poll tests reach it: the app in the room with its chat connected,
 * the room's dialogs, and the chat service's own API for the other user of the seed (Boris when the
 * app is Anna, Anna when it is Boris) and for the stand-in's control paths.
 */
internal class RoomChat(val app: SignedInApp, private val other: List<String> = BORIS) {

    /** The room's chat channel id, once the room is entered and its chat's Centrifugo connection is up. */
    var channelId = 0
        private set

    /**
     * Enters the room and waits until its chat's Centrifugo connection is up (the chat's events of
     * earlier reach no one); the other user joins the room's chat.
     */
    fun enter(): RoomChat {
        // The count is taken before entering, so the wait passes only for a connection made by
        // this room, not by an earlier test's.
        val connects = StandInServer.chatConnects()
        app.enterRoom()
        waitFor("the room's chat connected") { StandInServer.chatConnects() > connects }
        // Read only after the connection is up; the !! fails the test if the chat has no channel
        // by then.
        channelId = GlobalContext.get().get<ChatCoreModel>().chatChannel!!.id.value
        // The other user joins only after the connection is up, so their later messages reach this
        // room's chat.
        asOther(Request.Builder().url("$CHAT_URL/channels/join-external/$ROOM_ID").post(EMPTY))
        return this
    }

    /** Opens the chat through the room's menu, as the user does; returns the chat's view. */
    fun openChat(): View {
        // The menu enables the chat once the chat's initialisation has finished.
        app.chooseFromRoomMenu(app.activity.getString(R.string.title_chat))
        var chat: View? = null
        // The view found by the last poll is kept, so it is not looked up a second time.
        waitFor("the chat") { dialogView("ChatDialogFragment").also { chat = it } != null }
        return chat!!
    }

    /**
     * Pauses the test's activity: the menu's choice reaches the room through the process-wide
     * ScreenResultHolder, which a room of an earlier test, still resumed, would otherwise take first.
     */
    fun leave() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity)
    }

    /**
     * The shown fragment may be a dialog of the room, so the room's fragment is searched for among
     * the fragments of the same manager.
     */
    fun roomFragment() = app.shownFragment().parentFragmentManager.fragments.first { it is MeetingRoomFragment }

    fun dialogView(tag: String): View? =
        (roomFragment().childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view

    /** A message of the other user to the room's chat; more of the message's JSON may follow the text. */
    fun sendAsOther(text: String, more: String = "") {
        // randomId comes from the text, so two sends of the same text share it: "hi" gives 104 *
        // 31 + 105 = 3329.
        val message = """{"channelId":$channelId,"text":"$text","randomId":"${text.hashCode()}"$more}"""
        asOther(Request.Builder().url("$CHAT_URL/messages/send").post(message.toRequestBody(JSON)))
    }

    /** The texts of the room chat's messages on the stand-in. */
    fun messagesOnStandIn(): List<String> =
        asOther(Request.Builder().url("$CHAT_URL/messages/channel/$channelId")).getAsJsonArray("messages")
            .map { it.asJsonObject["text"].asString }

    /** Starts a poll in the room's chat through the stand-in's control path (a moderator's console); returns its id. */
    fun startPoll(question: String, options: List<String>, openEnded: Boolean = false): Int {
        // The options become a JSON array of quoted strings: listOf("Yes", "No") gives
        // ["Yes","No"].
        val body = """{"question":"$question","options":[${options.joinToString { "\"$it\"" }}],"isOpenEnded":$openEnded}"""
        // Goes through call, not asOther: the control path is sent without the other user's token.
        return call(Request.Builder().url("$API_URL/standin/chat/channels/$channelId/polls").post(body.toRequestBody(JSON)))["id"].asInt
    }

    fun stopPoll(pollId: Int) {
        call(Request.Builder().url("$API_URL/standin/chat/polls/$pollId/stop").post(EMPTY))
    }

    /** The other user's token for the chat service, as the app's API gives it to them for the room. */
    private val otherChatToken by lazy {
        // Lazy, so the sign-in and the token request run once per RoomChat, at the first request
        // as the other user. The list is positional: email, password, user id, display name, as in
        // ANNA and BORIS.
        val (email, password, userId, username) = other
        val signIn = """{"grant_type":"password","username":"$email","password":"$password"}"""
        // The password grant gives an access token for the app's API, which then hands out the
        // chat token.
        val accessToken = call(Request.Builder().url("$API_URL/v1/auth/token").post(signIn.toRequestBody(JSON)))["access_token"].asString
        val url = "$API_URL/v1/users/me/chat-token/chat-main?userId=$userId&spaceId=space-main&roomId=$ROOM_ID&username=$username"
        // The token is asked for this room and the seed's space, so messages sent with it count as
        // the other user's in this room.
        call(Request.Builder().url(url).header("Authorization", "Bearer $accessToken"))["userToken"].asString
    }

    fun asOther(request: Request.Builder) = call(request.header("Authorization", "Bearer $otherChatToken"))

    /**
     * A new client per call; use closes the response. A failed status fails the test with the URL
     * and the code.
     */
    fun call(request: Request.Builder): JsonObject = OkHttpClient().newCall(request.build()).execute().use {
        check(it.isSuccessful) { "${it.request.url}: HTTP ${it.code}" }
        val body = JsonParser.parseString(it.body!!.string())
        // A bare JSON array is wrapped under "list", so every call returns an object.
        if (body.isJsonObject) body.asJsonObject else JsonObject().apply { add("list", body) }
    }

    companion object {
        const val API_URL = "https://api.app.example"
        const val CHAT_URL = "https://api.messaging.example"
        const val ROOM_ID = "room-daily"
        val JSON = "application/json".toMediaType()
        val EMPTY = "{}".toRequestBody(JSON)
        val ANNA = listOf("anna@example.com", "password1", "user-anna", "Anna")
        val BORIS = listOf("boris@example.com", "password2", "user-boris", "Boris")
    }
}

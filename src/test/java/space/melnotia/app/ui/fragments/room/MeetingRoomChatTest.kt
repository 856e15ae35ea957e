/*
 * Tests the room's chat end to end. Each test enters the room through RoomChat, opens the chat
 * view and acts on it, then checks the result either on the view or on the server, through the
 * other user's requests. A loopback HTTP server, started with each test instance and stopped in
 * tearDown, serves one attachment file. messageRow advances the main looper by 20 ms on every
 * call, so each wait that polls it also moves the chat's clock. Slow mode is the only server
 * setting a test changes, and tearDown clears it before leaving the room and signing out.
 */
package space.melnotia.app.ui.fragments.room

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.app.ui.fragments.room.RoomChat.Companion.CHAT_URL
import space.melnotia.chat_sdk.ui.R as ChatR

/**
 * The meeting room's chat as the room joins it (ChatCoreModelProd with the chat token from the
 * app's API, StockChatCore on the room's channel and its Centrifugo connection), against the chat
 * stand-in. Anna owns the space, so she moderates the room's chat; Boris, a member of the space, is
 * in the room's chat through the chat service's own API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomChatTest {

    /**
     * Port 0 lets the system pick a free loopback port, which is read back through address.port.
     * Only /files/minutes.txt has a handler, which sends MINUTES with its length as the declared
     * size. Other paths find no matching context.
     */
    private val fileServer: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/files/minutes.txt") { exchange ->
            exchange.sendResponseHeaders(200, MINUTES.size.toLong())
            exchange.responseBody.use { it.write(MINUTES) }
        }
        start()
    }

    /**
     * Set by enterRoom so that tearDown can leave whatever room the test entered. It stays null if
     * a test fails before entering.
     */
    private var room: RoomChat? = null

    /** The stand-in outlives the test, its chat's settings too. */
    private var slowMode = false

    @After
    fun tearDown() {
        // Slow mode is cleared while the room can still make requests. room is set here, because
        // setSlowMode is only ever given a room that enterRoom returned.
        if (slowMode) setSlowMode(room!!, null)
        room?.leave()
        fileServer.stop(0)
        SignedInApp.signOut()
    }

    @Test
    fun messagesOfTheRoomsChatReachTheStandInAndArriveFromIt() {
        val room = enterRoom()
        val chat = room.openChat()

        chat.findViewById<EditText>(ChatR.id.edit).setText("Hello from Anna")
        chat.findViewById<View>(ChatR.id.send_button).performClick()
        // Anna's message is checked on the server's side and Boris's on the view, one direction
        // each.
        waitFor("Anna's message on the stand-in") { "Hello from Anna" in room.messagesOnStandIn() }

        room.sendAsOther("Hello from Boris")
        waitFor("Boris's message in the chat") { messageRow(chat, "Hello from Boris") != null }
    }

    @Test
    fun slowModeHoldsTheNextMessageAndSaysHowLongToWait() {
        // Here Boris is the app's signed-in user and Anna the other user, so the wait applies to
        // the sender in the app.
        val room = enterRoom(SignedInApp("boris@example.com", "password2"), RoomChat.ANNA)
        val channel = GlobalContext.get().get<ChatCoreModel>().chatChannel!!
        // The chat state that the app loads once connected may come after the settings' event and
        // hold the earlier settings, so the moderator sets slow mode again (once a second) until it holds
        var rounds = 0
        waitFor("the channel's slow mode") {
            // Since rounds starts at 0, the setting is sent on polls 0, 20, 40 and so on, not on
            // every poll.
            if (rounds++ % 20 == 0) setSlowMode(room, 60)
            channel.settings?.intervalBetweenMessagesInSeconds == 60L
        }
        val chat = room.openChat()
        val input = chat.findViewById<EditText>(ChatR.id.edit)
        val send = chat.findViewById<View>(ChatR.id.send_button)

        input.setText("First")
        send.performClick()
        // An emptied input shows the first message was taken for sending.
        waitFor("the first message sent") { input.text.isEmpty() }
        val notice = chat.findViewById<TextView>(ChatR.id.input_notification_text)
        waitFor("the wait shown") { notice.isShown && !send.isEnabled }
        // The countdown may already have ticked once by the time the notice is read, so both 59
        // and 60 are accepted.
        assertTrue(notice.text.toString(), notice.text.matches(Regex("Next message in (59|60) seconds")))

        input.setText("Second")
        send.performClick()
        // Runs all pending main-thread work. Had the send gone through, the input would have been
        // cleared by now. The text staying, and not reaching the server, shows the click was held.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Second", input.text.toString())
        assertFalse("Second" in room.messagesOnStandIn())
    }

    @Test
    fun moderatorPinsAMessageShownOnTopAndUnpinsIt() {
        val room = enterRoom()
        room.sendAsOther("Agenda at ten")
        val chat = room.openChat()
        val pinnedButton = chat.findViewById<View>(ChatR.id.pinned_messages_button)

        // Boris's message is pinned by Anna, the space's owner, through the long-click actions
        // sheet.
        chooseMessageAction(chat, ChatR.id.message_list, "Agenda at ten", ChatR.string.chat_label_pin)
        waitFor("the pin on the stand-in") { pinnedOnStandIn(room) == listOf("Agenda at ten") }
        waitFor("the pinned messages button") { pinnedButton.isShown }
        assertEquals("Pinned: 1", chat.findViewById<TextView>(ChatR.id.number_of_pinned_messages_text).text.toString())
        pinnedButton.performClick()
        waitFor("the pinned message on top") { chat.findViewById<View>(ChatR.id.pinned_message_list).isShown }

        // Unpinning is done from the pinned list, whose rows are found by the same message_text
        // and message_view ids.
        chooseMessageAction(chat, ChatR.id.pinned_message_list, "Agenda at ten", ChatR.string.chat_label_unpin)
        waitFor("the pin gone from the stand-in") { pinnedOnStandIn(room).isEmpty() }
        waitFor("the message feed again") { chat.findViewById<View>(ChatR.id.message_list).isShown && !pinnedButton.isShown }
    }

    @Test
    fun attachmentOfAMessageDownloadsAndOpensThroughTheFileProvider() {
        val room = enterRoom()
        val url = "http://127.0.0.1:${fileServer.address.port}/files/minutes.txt"
        // The second argument starts with a comma, so it adds an attachments field after the
        // message text. It gives the file's name, URL, size, file id and MIME type.
        room.sendAsOther(
            "Minutes",
            ""","attachments":[{"name":"minutes.txt","url":"$url","size":${MINUTES.size},"fileId":"file-minutes","mimeType":"text/plain"}]"""
        )
        val chat = room.openChat()
        var attachment: View? = null
        // The wait keeps the last view it found in attachment. Searching only the message row
        // keeps the file name from matching elsewhere.
        waitFor("the attachment") { messageRow(chat, "Minutes")?.let { findText(it, "minutes.txt") }.also { attachment = it } != null }

        // Downloads are cached under cacheDir/chat/<fileId>/<name>.
        val cached = File(room.app.activity.cacheDir, "chat/file-minutes/minutes.txt")
        clickAttachment(attachment!!)
        waitFor("the download") { cached.isFile && cached.readBytes().contentEquals(MINUTES) }
        var opened: Intent? = null
        // A click after the download opens the file. The row is found afresh and clicked on each
        // poll, since the list may rebind its views.
        waitFor("the file opened") {
            clickAttachment(findText(messageRow(chat, "Minutes")!!, "minutes.txt")!!)
            shadowOf(room.app.activity).nextStartedActivity.also { opened = it } != null
        }

        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The content URI repeats the cache path chat/file-minutes/minutes.txt under the
        // provider's chat_attachments path.
        assertEquals("content://space.melnotia.app.provider/chat_attachments/file-minutes/minutes.txt", opened!!.dataString)
        assertEquals("text/plain", opened!!.type)
        // Only the read-grant bit is checked, so other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // An attachment without a name is kept under its file id
        room.sendAsOther("Notes", ""","attachments":[{"url":"$url","size":${MINUTES.size},"fileId":"file-notes","mimeType":"text/plain"}]""")
        // Here waitFor returns the view it waited for, so the click follows directly.
        waitFor("the unnamed attachment") { messageRow(chat, "Notes")?.findViewById<View>(ChatR.id.attachment_view) }.performClick()
        // With no name, the file id serves as both the folder and the file name.
        waitFor("its download") { File(room.app.activity.cacheDir, "chat/file-notes/file-notes").isFile }
        // The started intent is the wait's result. The click repeats until an activity start has
        // been recorded.
        val notes = waitFor("it opened") {
            messageRow(chat, "Notes")!!.findViewById<View>(ChatR.id.attachment_view).performClick()
            shadowOf(room.app.activity).nextStartedActivity
        }
        assertEquals("content://space.melnotia.app.provider/chat_attachments/file-notes/file-notes", notes.dataString)
    }

    @Test
    fun attachmentThatFailsToDownloadSaysSo() {
        val room = enterRoom()
        // No handler serves missing.txt, so this download fails.
        val url = "http://127.0.0.1:${fileServer.address.port}/files/missing.txt"
        room.sendAsOther("Slides", ""","attachments":[{"name":"slides.pdf","url":"$url","size":2048,"fileId":"file-slides"}]""")
        val chat = room.openChat()
        var attachment: View? = null
        waitFor("the attachment") { messageRow(chat, "Slides")?.let { findText(it, "slides.pdf") }.also { attachment = it } != null }

        clickAttachment(attachment!!)
        val failed = room.app.activity.getString(ChatR.string.chat_description_attachment_download_failed)
        waitFor("the failure shown") { messageRow(chat, "Slides")?.let { findText(it, failed) } != null }
        // A failed download leaves no file at the cached path.
        assertFalse(File(room.app.activity.cacheDir, "chat/file-slides/slides.pdf").exists())
    }

    /** Long-clicks the message in the list and picks the action from the actions sheet. */
    private fun chooseMessageAction(chat: View, listId: Int, text: String, actionLabel: Int) {
        var row: View? = null
        waitFor("the message \"$text\"") { messageRow(chat, text, listId).also { row = it } != null }
        row!!.performLongClick()
        val label = chat.context.getString(actionLabel)
        var action: View? = null
        // The actions sheet is a dialog, so the label is searched in the latest dialog's window
        // rather than in the chat view.
        waitFor("the message actions") { ShadowDialog.getLatestDialog()?.window?.let { findText(it.decorView, label) }.also { action = it } != null }
        // The label's text view may not take clicks itself. The click goes to the nearest view,
        // starting from the label and climbing its parents, that has a click listener.
        generateSequence(action) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun clickAttachment(name: View) {
        // Climbs from the name's view to the enclosing attachment_view, which takes the click.
        // first throws NoSuchElementException if no ancestor has that id.
        generateSequence(name) { it.parent as? View }.first { it.id == ChatR.id.attachment_view }.performClick()
    }

    /** The row (message_view) of the message with the text; the feed adds arrived messages every 500 ms of the main clock. */
    private fun messageRow(chat: View, text: String, listId: Int = ChatR.id.message_list): View? {
        // At 20 ms per call, the 500 ms feed flushes after about 25 polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Only a match in a message_text view counts. A match in any other view returns null, as
        // if the message had not arrived.
        val textView = findText(chat.findViewById(listId), text)?.takeIf { it.id == ChatR.id.message_text } ?: return null
        // Walks up the parents to the row's message_view. first throws if none of them has that
        // id.
        return generateSequence<View>(textView) { it.parent as? View }.first { it.id == ChatR.id.message_view }
    }

    /**
     * By default the room is entered with the default SignedInApp and Boris as the other user. The
     * room is recorded for tearDown.
     */
    private fun enterRoom(app: SignedInApp = SignedInApp(), other: List<String> = RoomChat.BORIS) =
        RoomChat(app, other).enter().also { room = it }

    private fun setSlowMode(room: RoomChat, seconds: Int?) {
        // The flag is set before the request, so tearDown resets slow mode even if the call then
        // fails. A null value clears it.
        slowMode = seconds != null
        // Seconds of 60 give {"slowModeInSecs":60}, and null gives {"slowModeInSecs":null}.
        val settings = """{"slowModeInSecs":$seconds}""".toRequestBody(RoomChat.JSON)
        room.call(Request.Builder().url("${RoomChat.API_URL}/standin/chat/channels/${room.channelId}/settings").put(settings))
    }

    /**
     * Reads the channel's pinned list as the other user and maps each entry to its message's text.
     */
    private fun pinnedOnStandIn(room: RoomChat): List<String> =
        room.asOther(Request.Builder().url("$CHAT_URL/messages-pinned/channel/${room.channelId}")).getAsJsonArray("list")
            .map { it.asJsonObject["message"].asJsonObject["text"].asString }

    private companion object {
        val MINUTES = "Minutes of the daily meeting".toByteArray()
    }
}

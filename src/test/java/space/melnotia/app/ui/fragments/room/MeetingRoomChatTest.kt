package space.melnotia.app.ui.fragments.room

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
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
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import standin.StandInServer
import space.melnotia.chat_sdk.ui.R as ChatR

/**
 * The meeting room's chat as the room joins it (ChatCoreModelProd with the chat token from the
 * app's API, StockChatCore on the room's channel) and its polls through PollDialogFragmentManager,
 * against the chat stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomChatTest {

    private lateinit var app: SignedInApp

    @Before
    fun setUp() {
        StandInServer.start()
        app = SignedInApp()
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun pollStartedInTheRoomOpensThroughTheRoomsPollManager() {
        app.enterRoom()
        waitFor("the chat channel") { GlobalContext.get().get<ChatCoreModel>().chatChannel != null }
        val channelId = GlobalContext.get().get<ChatCoreModel>().chatChannel!!.id.value
        val body = """{"question":"Where do we meet?","options":["Office","Online"]}"""
        call(Request.Builder().url("https://api.app.example/standin/chat/channels/$channelId/polls").post(body.toRequestBody("application/json".toMediaType())))

        var poll: View? = null
        waitFor("the poll") { dialogView("PollDialogFragment")?.takeIf { findText(it, "Online") != null }.also { poll = it } != null }
        assertEquals(View.VISIBLE, poll!!.findViewById<View>(ChatR.id.continue_button).visibility)
    }

    private fun dialogView(tag: String): View? {
        val room = app.shownFragment().parentFragmentManager.fragments.first { it is MeetingRoomFragment }
        return (room.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view
    }

    private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().use {
        check(it.isSuccessful) { "${it.request.url}: HTTP ${it.code}" }
        JsonParser.parseString(it.body!!.string()).asJsonObject
    }
}

package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.view.View
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.AppRun
import space.melnotia.app.ui.RoomJoiningRun

/**
 * room-daily with its waiting room on (set by its owner Anna): Boris, a room user, waits on the
 * media settings screen (POST waitroom join, Centrifugo); the stand-in refusing him keeps him out,
 * admitting him (its ticket on his waiting channel) lets him into the meeting room's call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WaitingRoomTest {

    private lateinit var run: RoomJoiningRun
    private val spacesModel: SpacesModel get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        run = RoomJoiningRun().signIn()
        setWaitingRoom(true)
        run.signIn("boris@example.com", "password2")
    }

    @After
    fun tearDown() {
        run.userModel.saveCachedRoomUser(null)
        run.signIn()
        setWaitingRoom(false)
        run.finish()
    }

    @Test
    fun refusedParticipantStaysOut() {
        val waitId = waitInTheWaitingRoom()

        control("POST", "/standin/waiting/$waitId/refuse")
        repeat(20) { run.idle(); Thread.sleep(50) }
        run.assertScreen(R.id.mediaSettingsFragment)
        assertEquals(0, waiting().size())
    }

    @Test
    fun admittedParticipantEntersTheRoom() {
        val waitId = waitInTheWaitingRoom()

        control("POST", "/standin/waiting/$waitId/admit")
        run.waitFor("meeting room") { run.screen == R.id.meetingRoomFragment }
        // The call's signaling token is only given with the ticket the admission carried.
        run.waitFor("Boris in the call") { participantsInCall() == 1 }
        run.assertScreen(R.id.meetingRoomFragment)
    }

    /** From the start through the user info input and media settings into the waiting room. */
    private fun waitInTheWaitingRoom(): String {
        run.start().openRoomDaily()
        run.waitFor("user info input") { run.screen == R.id.userInfoInputFragment && run.findText("Boris") != null }
        run.click(run.app.getString(R.string.button_continue))
        run.waitFor("media settings") { run.screen == R.id.mediaSettingsFragment && run.findText(run.app.getString(R.string.button_continue)) != null }
        run.click(run.app.getString(R.string.button_continue))
        run.waitFor("waiting room") { run.fragment().view?.findViewById<View>(R.id.waiting_room_view)?.isShown == true && waiting().size() == 1 }
        // Like Centrifugo, the stand-in pushes a decision only to a connection already on the
        // waiting channel: the app connects after its join answer, so the test waits for that.
        run.waitFor("the waiting room's events connected") { listening() }
        return waiting()[0].asJsonObject["waitId"].asString
    }

    /** Whether the media settings screen's Centrifugo connection for the waiting room is up. */
    private fun listening(): Boolean = MediaSettingsViewModel::class.java.getDeclaredField("isConnectedToInstantEvents")
        .apply { isAccessible = true }.getBoolean((run.fragment() as MediaSettingsFragment).viewModel)

    private fun participantsInCall(): Int {
        var tokens: TokenData? = null
        GlobalContext.get().get<AuthModel>().getTokenData(object : AuthModel.GetTokenDataCallback {
            override fun onSuccess(data: TokenData) {
                tokens = data
            }
        })
        val (status, body) = AppRun.serverGet("v1/spaces/space-main/rooms/room-daily/active-call", tokens?.accessToken)
        return if (status == 200) JsonParser.parseString(body).asJsonObject["participantsCount"].asInt else 0
    }

    private fun setWaitingRoom(isEnabled: Boolean) {
        val room = RoomInfo("space-main", "Daily", RoomType.LESSON, "room-daily", isWaitingRoomEnabled = isEnabled)
        run.onMain { spacesModel.updateRoom(room) }
    }

    private fun waiting() = JsonParser.parseString(control("GET", "/standin/waiting")).asJsonArray

    /** The stand-in's own controls (what a moderator's admit or refuse does on the server). */
    private fun control(method: String, path: String): String {
        val connection = URL("https://api.app.example$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (method == "POST") {
            connection.doOutput = true
            connection.setFixedLengthStreamingMode(0)
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}

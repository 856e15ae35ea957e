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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.mvp.models.auth.AuthModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.userModel
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * room-daily with its waiting room on (set by its owner Anna): Boris, a room user, waits on the
 * media settings screen (POST waitroom join, Centrifugo); the stand-in refusing him keeps him out,
 * admitting him (its ticket on his waiting channel) lets him into the meeting room's call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WaitingRoomTest {

    private lateinit var app: SignedInApp
    /**
     * Resolved from Koin on every read, so it always uses the current container.
     */
    private val spacesModel: SpacesModel get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        SignedInApp.givePhoneDevices(RuntimeEnvironment.getApplication())
        onMain { userModel.signIn("anna@example.com", "password1") }
        // Switched on as the owner before the room user signs in, so the room user meets the
        // waiting room.
        setWaitingRoom(true)
    }

    @After
    fun tearDown() {
        // Cleared so the next test starts without this test's cached room user.
        userModel.saveCachedRoomUser(null)
        onMain { userModel.signIn("anna@example.com", "password1") }
        // Switched off again so other tests enter room-daily without waiting.
        setWaitingRoom(false)
        SignedInApp.signOut()
    }

    @Test
    fun refusedParticipantStaysOut() {
        val waitId = waitInTheWaitingRoom()

        control("POST", "/standin/waiting/$waitId/refuse")
        // A refusal gives no screen change to wait for. The main looper is run 20 times, 50 ms
        // apart (about one second of real time), before checking that nothing moved.
        repeat(20) { SignedInApp.idle(); Thread.sleep(50) }
        assertEquals(R.id.mediaSettingsFragment, app.screen)
        // A refused entry leaves the server's waiting list.
        assertEquals(0, waiting().size())
    }

    @Test
    fun admittedParticipantEntersTheRoom() {
        val waitId = waitInTheWaitingRoom()

        control("POST", "/standin/waiting/$waitId/admit")
        app.waitForScreen(R.id.meetingRoomFragment)
        // The call's signaling token is only given with the ticket the admission carried.
        waitFor("Boris in the call") { participantsInCall() == 1 }
        assertEquals(R.id.meetingRoomFragment, app.screen)
    }

    /** From the start through the user info input and media settings into the waiting room. */
    private fun waitInTheWaitingRoom(): String {
        app = SignedInApp("boris@example.com", "password2")
        app.openMainSpace()
        app.clickText("Daily")
        waitFor("user info input") { app.screen == R.id.userInfoInputFragment && app.shownText("Boris") != null }
        app.clickText(app.activity.getString(R.string.button_continue))
        waitFor("media settings") { app.screen == R.id.mediaSettingsFragment && app.shownText(app.activity.getString(R.string.button_continue)) != null }
        app.clickText(app.activity.getString(R.string.button_continue))
        // Waits for exactly one server entry because the wait id is read from index 0.
        waitFor("waiting room") { app.shownFragment().view?.findViewById<View>(R.id.waiting_room_view)?.isShown == true && waiting().size() == 1 }
        // Like Centrifugo, the stand-in pushes a decision only to a connection already on the
        // waiting channel: the app connects after its join answer, so the test waits for that.
        waitFor("the waiting room's events connected") { listening() }
        // The id the admit and refuse controls take in their path.
        return waiting()[0].asJsonObject["waitId"].asString
    }

    /** Whether the media settings screen's Centrifugo connection for the waiting room is up. */
    private fun listening(): Boolean = MediaSettingsViewModel::class.java.getDeclaredField("isConnectedToInstantEvents")
        .apply { isAccessible = true }.getBoolean((app.shownFragment() as MediaSettingsFragment).viewModel)

    private fun participantsInCall(): Int {
        var tokens: TokenData? = null
        // Without a prior onSuccess call the request goes out with "none" as its token.
        GlobalContext.get().get<AuthModel>().getTokenData(object : AuthModel.GetTokenDataCallback {
            override fun onSuccess(data: TokenData) {
                tokens = data
            }
        })
        val (status, body) = SignedInApp.request("GET", "/v1/spaces/space-main/rooms/room-daily/active-call", token = tokens?.accessToken ?: "none")
        // Any status other than 200 counts as nobody in the call, so waitFor keeps polling.
        return if (status == 200) JsonParser.parseString(body).asJsonObject["participantsCount"].asInt else 0
    }

    private fun setWaitingRoom(isEnabled: Boolean) {
        // Rebuilds the whole room with its name, type and alias. Fields not passed take their
        // defaults in the update.
        val room = RoomInfo("space-main", "Daily", RoomType.LESSON, "room-daily", isWaitingRoomEnabled = isEnabled)
        onMain { spacesModel.updateRoom(room) }
    }

    private fun waiting() = JsonParser.parseString(control("GET", "/standin/waiting")).asJsonArray

    /** The stand-in's own controls (what a moderator's admit or refuse does on the server). */
    private fun control(method: String, path: String): String {
        val connection = URL("https://api.app.example$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (method == "POST") {
            connection.doOutput = true
            // A POST with an empty body is sent with a zero Content-Length.
            connection.setFixedLengthStreamingMode(0)
        }
        // HttpURLConnection throws on an error status when the input stream is read, so a failed
        // control call fails the test.
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}

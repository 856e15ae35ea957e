package space.melnotia.app.ui.activities

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.databinding.SpaceFragmentBinding
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.sdk.media.audio.AudioRoute
import standin.StandInServer

/**
 * The app from MainActivity's start against the server stand-in, driven as a user does: the job
 * tests' one host. Signed in first as anna (or the given user of the seed) through the app's own
 * user model, it starts on the spaces screen; with no email it starts with whoever the test signed
 * in, or no one, and the test waits for the screen it expects. Each round of its waits moves the
 * main looper's clock on by [clock] ms, for the screens that need the clock to run (snackbars,
 * debounced inputs, animations, timed redirects); 0 runs only what is due.
 */
class SignedInApp(email: String? = ANNA_EMAIL, password: String = ANNA_PASSWORD, val clock: Long = 0) {

    /**
     * Kept for openLink, which hands new intents to the same running activity.
     */
    private val controller: ActivityController<MainActivity>

    val activity: MainActivity

    val navController: NavController

    /** The destination shown. */
    val screen: Int? get() = navController.currentDestination?.id

    /** The view of the fragment shown. */
    val view: View get() = shownFragment().requireView()

    /** The meeting room's engine model. */
    val roomModel: MelnoTiaModel get() = GlobalContext.get().get(named("MEETING_ROOM"))

    init {
        // Signing in before the activity is built means the splash screen reads a saved user, as
        // on a restart of the app.
        if (email != null) onMain { userModel.signIn(email, password) }
        // setup() takes the activity through create, start and resume to a visible window.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        navController = (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment).navController
        // Only when this constructor signed someone in; otherwise the caller waits for the screen
        // it expects.
        if (email != null) waitForScreen(R.id.spacesFragment)
    }

    /** The room of the seed through the app's SpacesModel. */
    fun room(roomId: String = "room-daily"): Room =
        onMain { GlobalContext.get().get<SpacesModel>().getRoomById("space-main", roomId) }

    /**
     * Enters a room the way the media settings screen hands it over (its graph action with the
     * entrance data), on a host given a phone's speaker, microphone and front camera.
     */
    fun enterRoom(room: Room = room()) {
        // Bluetooth connect is denied while camera and microphone are granted.
        givePhoneDevices(activity.application, Manifest.permission.BLUETOOTH_CONNECT)
        var user: User? = null
        // The user may come back on a later round of the main looper; the wait below idles it
        // until then.
        userModel.loadUser(object : UserModel.GetUserCallback {
            override fun onSuccess(data: User) {
                user = data
            }

            override fun onError(error: String) = throw AssertionError(error)
        })
        waitFor("the user") { user != null }
        val data = RoomEntranceNavigationData(
            room, user!!, RoomTicket(null), RoomEntranceNavigationType.GoToAnyRoomInSpace(),
            JoinApproval.NOT_NEEDED, MediaSettings(false, false), null, null
        )
        // The bundle key must be the action's argument name, or the room screen gets no entrance
        // data.
        navController.navigate(R.id.action_to_room, bundleOf("data" to data))
        // On the back stack: the room may already show a sheet of its call's data (an announcement) on top of it
        waitFor("the meeting room") { runCatching { navController.getBackStackEntry(R.id.meetingRoomFragment) }.isSuccess }
    }

    /** The fragment the nav host shows now (a dialog destination included). */
    fun shownFragment(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** The view of the id in the fragment shown. */
    fun <T : View> view(id: Int): T = view.findViewById(id)

    /** Waits for the destination, shown with its view. */
    fun waitForScreen(id: Int) {
        // Both checks: the current destination changes before the new fragment's view is created.
        waitFor(activity.resources.getResourceEntryName(id), clock = clock) { screen == id && shownFragment().view != null }
    }

    /** Opens the link as the system hands a tapped link to the running app. */
    fun openLink(link: String) {
        // newIntent delivers the intent to the running activity, not to a new one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // One round only; callers wait for the screen the link leads to.
        idle(clock)
    }

    /** Taps space-main on the spaces list and waits for its rooms. */
    fun openMainSpace(): SpaceFragmentBinding {
        click(row("Main space"))
        waitForScreen(R.id.spaceFragment)
        val screen = SpaceFragmentBinding.bind(view)
        waitFor("the rooms", clock = clock) { !screen.loadingView.root.isVisible && shownText("Daily") != null }
        return screen
    }

    /** The list row (a RecyclerView's child) showing the text, once shown. */
    fun row(text: String): View {
        var view: View = text(text)
        // Climbs to the direct child of the RecyclerView; a text outside any list fails the cast
        // at the window's root, whose parent is not a View.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The row at the position of the shown list (R.id.list unless told), once the list, scrolled to it as a user does, shows it. */
    fun row(position: Int, listId: Int = R.id.list): View {
        // The scroll is laid out on a later round, so the holder is looked for in a wait.
        view<RecyclerView>(listId).scrollToPosition(position)
        return waitFor("row $position", clock = clock) { view<RecyclerView>(listId).findViewHolderForAdapterPosition(position)?.itemView }
    }

    /** Types the text into the input as into a focused field. */
    fun type(edit: TextView, text: String) {
        // Focus comes first, so the input behaves as a field the user is typing in.
        edit.requestFocus()
        edit.text = text
        idle(clock)
    }

    /** Types the text into the input of the form's row at the position. */
    fun type(position: Int, text: String) = type(row(position).findViewById<EditText>(R.id.edit_text), text)

    /** The error that the form's input row at the position shows, or null when it shows none. */
    fun errorOf(position: Int): String? =
        row(position).findViewById<TextView>(R.id.error_view).takeIf { it.isShown }?.text?.toString()

    /** Clicks the view, which must be enabled and take the click. */
    fun click(view: View) {
        // performClick is false when no listener took the click, so a click that did nothing fails
        // here.
        assertTrue("$view enabled", view.isEnabled)
        assertTrue("$view took the click", view.performClick())
        idle(clock)
    }

    /** Clicks the view of the id in the fragment shown. */
    fun click(id: Int) = click(view<View>(id))

    /** Clicks the first link of a text set with setTextWithLinks. */
    fun clickLink(text: TextView) {
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)
        // The link's action may post its navigation; one round runs it.
        idle(clock)
    }

    /** The view showing the text in a window on screen (the screen and its snackbars, a sheet, a dialog, a popup), the newest window first. */
    fun shownText(text: String): TextView? = windows().reversed().firstNotNullOfOrNull { findText(it, text) }

    /** The view showing the text, once shown. */
    fun text(text: String): TextView = waitFor("\"$text\" shown", clock = clock) { shownText(text) }

    /** Waits until no view shows the text (a removed list row stays while its animation runs). */
    fun gone(text: String) {
        // A row fading out is still shown, so the wait lasts until its removal animation ends.
        waitFor("\"$text\" gone", clock = clock) { shownText(text) == null }
    }

    /**
     * Clicks the view showing the text once shown (the newest window first; only the sheet shown, a
     * dialog destination, when [inSheet]): its nearest parent with a click listener (a list row, a
     * sheet's row), or else its nearest clickable one.
     */
    fun clickText(text: String, inSheet: Boolean = false) {
        // With inSheet only the sheet's own window is searched, so the same text on the screen
        // behind it is never taken.
        val shown = if (!inSheet) text(text) else waitFor("\"$text\" in the sheet", clock = clock) {
            (shownFragment() as? DialogFragment)?.dialog?.window?.decorView?.let { findText(it, text) }
        }
        // The sequence ends at the window's root, whose parent is not a View.
        val parents = generateSequence<View>(shown) { it.parent as? View }
        (parents.firstOrNull { it.hasOnClickListeners() } ?: parents.first { it.isClickable }).performClick()
        idle(clock)
    }

    /**
     * Chooses the item showing the label from the meeting room's menu (the bottom panel's more
     * button), once the item is enabled.
     */
    fun chooseFromRoomMenu(label: String) {
        // Looked up on the activity, since a sheet may be the fragment shown above the room.
        val more = activity.findViewById<View>(R.id.more_button)
        waitFor("the menu button") { more.isShown && more.isEnabled }
        more.performClick()
        // The menu sheet appears on a later round, and an item may become enabled only after that.
        waitFor("$label in the room menu") {
            (shownFragment() as? DialogFragment)?.view?.let { findText(it, label) }
                ?.let { text -> generateSequence<View>(text) { it.parent as? View }.first { it.hasOnClickListeners() } }
                ?.takeIf { it.isEnabled }
        }.performClick()
    }

    /** Chooses the action of the end call button's menu and confirms it with the button labelled so. */
    fun endCall(action: Int, confirmation: Int) {
        activity.findViewById<View>(R.id.end_call_button).performClick()
        waitFor("the end call menu") {
            // The end call menu is a PopupWindow, not a destination, so it is found through the
            // application's latest popup.
            shadowOf(activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById<View>(action)
        }.performClick()
        // The label is compared so that an older dialog still showing is never confirmed instead.
        waitFor("the confirmation") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.getButton(DialogInterface.BUTTON_POSITIVE)?.takeIf { it.text == activity.getString(confirmation) }
        }.performClick()
    }

    /** The room engine's current audio route, as its model tells it. */
    fun audioRoute(): AudioRoute? {
        var route: AudioRoute? = null
        // The route is read right after the call, so it is null unless the model answers within
        // the call itself.
        roomModel.getCurrentAudioRoute(object : MelnoTiaModel.GetAudioRouteCallback {
            override fun onSuccess(data: AudioRoute) {
                route = data
            }
        })
        return route
    }

    companion object {

        private const val ANNA_EMAIL = "anna@example.com"
        private const val ANNA_PASSWORD = "password1"
        private val JSON = "application/json".toMediaType()

        /**
         * Looked up on every use, so each test's new App graph is the one used.
         */
        val userModel: UserModel get() = GlobalContext.get().get()

        /**
         * What the host lacks and a phone has: a speaker, a microphone and a front camera, with the
         * camera, microphone and Bluetooth permissions granted, less the denied ones.
         */
        fun givePhoneDevices(app: Application, vararg denied: String) {
            val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
            // The denied ones are left out of the grant and then denied; a denied permission
            // outside the list is denied too.
            shadowOf(app).grantPermissions(*(permissions - denied.toSet()).toTypedArray())
            shadowOf(app).denyPermissions(*denied)
            val audioManager = shadowOf(app.getSystemService(AudioManager::class.java))
            // Without these the host reports no audio devices at all.
            audioManager.setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()))
            audioManager.setInputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()))
            addCamera(app, "1", CameraMetadata.LENS_FACING_FRONT)
        }

        /** A camera facing so under the id, unless the phone has one there already. */
        fun addCamera(app: Application, id: String, facing: Int) {
            val cameras = app.getSystemService(CameraManager::class.java)
            // A repeated call leaves the camera already under the id as it is.
            if (id in cameras.cameraIdList) return
            val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            shadowOf(cameras).addCamera(id, camera)
        }

        /** The storages are objects that outlive the test's App; a device starts each process afresh. */
        fun signOut() {
            // getOrNull makes this a no-op when no graph was started, e.g. a test that failed
            // before its App was up.
            GlobalContext.getOrNull()?.get<UserModel>()?.signOutOfTempUser()
        }

        /** Runs a call of the app's models on the main thread; it must succeed, and its data is returned. */
        fun <T> onMain(call: suspend () -> ExecutionResult<T>): T {
            // MainScope runs on the main dispatcher, here the main looper, so the call moves only
            // while waitFor idles it; blocking on it would stall.
            val result = MainScope().async { call() }
            waitFor("the call") { result.isCompleted }
            val completed = result.getCompleted()
            // The failure message is the Error's one, or null for any other result.
            assertTrue("${(completed as? ExecutionResult.Error)?.message}", completed is ExecutionResult.Success)
            return (completed as ExecutionResult.Success).data
        }

        /**
         * Idles the main looper until the value is there (neither null nor false) and returns it. Each
         * round moves the looper's clock on by [clock] ms (0 runs only what is due) and then sleeps as
         * long, 50 ms at most, so that a running clock keeps about with real time; the wait fails after
         * [seconds] (the machines are slow and shared).
         */
        fun <T : Any> waitFor(what: String, seconds: Int = 30, clock: Long = 0, value: () -> T?): T {
            // The deadline is wall time, not looper time, so a running clock does not shorten it.
            val deadline = System.currentTimeMillis() + seconds * 1000L
            while (true) {
                idle(clock)
                // A Boolean condition works as a value: false keeps the wait going, true is
                // returned.
                value()?.takeIf { it != false }?.let { return it }
                assertTrue("waited for $what", System.currentTimeMillis() < deadline)
                // Clock 10 sleeps 10 ms a round; clock 0 or 50 and more sleeps 50 ms.
                Thread.sleep(if (clock in 1 until 50) clock else 50)
            }
        }

        /** Runs what the main looper has due after moving its clock on by [clock] ms. */
        fun idle(clock: Long = 0) {
            // A duration of 0 runs only the tasks due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock))
        }

        /** The shown text view under root showing the text, depth first. */
        fun findText(root: View, text: CharSequence): TextView? = when {
            // Compared as strings, so spans in either text do not matter; views not shown are
            // skipped.
            root is TextView && root.isShown && root.text.toString() == text.toString() -> root
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
            else -> null
        }

        /** The root views of the windows on screen, oldest first. */
        @Suppress("UNCHECKED_CAST")
        private fun windows(): List<View> {
            // There is no public list of a process's windows; WindowManagerGlobal's mViews holds
            // their roots in the order they were added.
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            return global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        }

        /** A call to the stand-in's REST API as anna (or the holder of the token): its status and body. */
        fun request(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, String> {
            val signIn = """{"grant_type":"password","username":"$ANNA_EMAIL","password":"$ANNA_PASSWORD"}"""
            // The sign-in call passes "none" so it does not itself try to sign in first.
            val bearer = token ?: api("POST", "/v1/auth/token", signIn, "none").asJsonObject["access_token"].asString
            val request = Request.Builder().url("https://api.app.example$path").header("Authorization", "Bearer $bearer")
                .method(method, body?.toRequestBody(JSON)).build()
            // use closes the response after its body is read.
            return OkHttpClient().newCall(request).execute().use { it.code to it.body!!.string() }
        }

        /** The answer of a successful call to the stand-in's REST API (its own controls under /standin). */
        fun api(method: String, path: String, body: String? = null, token: String? = null): JsonElement {
            val (status, text) = request(method, path, body, token)
            // Any 4xx or 5xx status fails the test with the method and path.
            assertTrue("$method $path: HTTP $status", status < 400)
            return JsonParser.parseString(text)
        }
    }
}

/**
 * The test's app signed in (anna unless told) and in the room (room-daily unless told; in none when
 * null) before each test, signed out after it. [prepare] runs on the started app before it enters
 * (a second camera, the call's data); the rule then waits, unless told not to by [joins], until the
 * app has joined the room's channel as a new peer of the user's name, its [peer] (the apps of earlier
 * tests in the JVM may still be in the channel under that name).
 */
class InRoom(
    private val roomId: String? = "room-daily",
    private val email: String = "anna@example.com",
    private val password: String = "password1",
    private val joins: Boolean = true,
    private val prepare: (SignedInApp) -> Unit = {},
) : ExternalResource() {

    lateinit var app: SignedInApp

    /** The id of the app's own peer in the room's channel on the stand-in. */
    lateinit var peer: String

    override fun before() {
        app = SignedInApp(email, password)
        prepare(app)
        // With no room, the rule stops at the signed-in app.
        if (roomId == null) return
        // Without the join wait, peer is never set and reading it throws.
        if (!joins) return app.enterRoom(app.room(roomId))
        // A null name matches peers whose appData has no name.
        val name = SignedInApp.userModel.getCachedUser()?.username
        // Taken before entering, so peers left by earlier apps of the same name are not counted as
        // this one.
        val earlier = peers(name)
        app.enterRoom(app.room(roomId))
        // The first join of a class can take longer on a loaded machine.
        peer = SignedInApp.waitFor("the app's peer in the channel", 60) { (peers(name) - earlier).singleOrNull() }
    }

    override fun after() {
        SignedInApp.signOut()
    }

    /** The ids of the room channel's peers of the name. */
    private fun peers(name: String?): Set<String> = StandInServer.channelPeers("channel-$roomId").map { it.asJsonObject }
        .filter { it["appData"].asJsonObject["name"]?.asString == name }.map { it["id"].asString }.toSet()
}

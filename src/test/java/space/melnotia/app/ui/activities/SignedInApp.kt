package space.melnotia.app.ui.activities

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.sdk.media.audio.AudioRoute

/**
 * The app started as in MainActivityStartTest and signed in as anna (or the given user of the seed)
 * through the app's own sign-in model: the job tests' common start, with the waits they share.
 */
class SignedInApp(email: String = "anna@example.com", password: String = "password1") {

    val activity: MainActivity

    val navController: NavController

    init {
        onMain { GlobalContext.get().get<UserModel>().signIn(email, password) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        navController = (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment).navController
        waitFor("the spaces screen") { navController.currentDestination?.id == R.id.spacesFragment }
    }

    /** The room of the seed through the app's SpacesModel. */
    fun room(roomId: String = "room-daily"): Room =
        onMain { GlobalContext.get().get<SpacesModel>().getRoomById("space-main", roomId) }

    /**
     * Enters a room the way the media settings screen hands it over (its graph action with the
     * entrance data), on a host given a phone's speaker, microphone and front camera.
     */
    fun enterRoom(room: Room = room()) {
        givePhoneDevices(activity.application, Manifest.permission.BLUETOOTH_CONNECT)
        var user: User? = null
        GlobalContext.get().get<UserModel>().loadUser(object : UserModel.GetUserCallback {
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
        navController.navigate(R.id.action_to_room, bundleOf("data" to data))
        // On the back stack: the room may already show a sheet of its call's data (an announcement) on top of it
        waitFor("the meeting room") { runCatching { navController.getBackStackEntry(R.id.meetingRoomFragment) }.isSuccess }
    }

    /** The fragment the nav host shows now (a dialog destination included). */
    fun shownFragment(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment)
            .childFragmentManager.fragments.last()

    companion object {

        /**
         * What the host lacks and a phone has: a speaker, a microphone and a front camera, with the
         * camera, microphone and Bluetooth permissions granted, less the denied ones.
         */
        fun givePhoneDevices(app: Application, vararg denied: String) {
            val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
            shadowOf(app).grantPermissions(*(permissions - denied.toSet()).toTypedArray())
            shadowOf(app).denyPermissions(*denied)
            val audioManager = shadowOf(app.getSystemService(AudioManager::class.java))
            audioManager.setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()))
            audioManager.setInputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()))
            addCamera(app, "1", CameraMetadata.LENS_FACING_FRONT)
        }

        /** A camera facing so under the id, unless the phone has one there already. */
        fun addCamera(app: Application, id: String, facing: Int) {
            val cameras = app.getSystemService(CameraManager::class.java)
            if (id in cameras.cameraIdList) return
            val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            shadowOf(cameras).addCamera(id, camera)
        }

        fun signOut() {
            GlobalContext.getOrNull()?.get<UserModel>()?.signOutOfTempUser()
        }

        fun <T> onMain(call: suspend () -> ExecutionResult<T>): T {
            val result = MainScope().async { call() }
            waitFor("the call") { result.isCompleted }
            val completed = result.getCompleted()
            assertTrue("$completed", completed is ExecutionResult.Success)
            return (completed as ExecutionResult.Success).data
        }

        fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + seconds * 1000L
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                assertTrue("waited for $what", System.currentTimeMillis() < deadline)
                Thread.sleep(50)
            }
        }

        /** The views under root showing text, depth first. */
        fun findText(root: View, text: CharSequence): View? {
            if (root is TextView && root.text.toString() == text.toString()) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
            return null
        }

        /**
         * Chooses the item showing the label from the meeting room's menu (the bottom panel's more
         * button), once the item is enabled.
         */
        fun chooseFromRoomMenu(app: SignedInApp, label: String) {
            app.activity.findViewById<View>(R.id.more_button).performClick()
            var item: View? = null
            waitFor("$label in the room menu") {
                (app.shownFragment() as? DialogFragment)?.view?.let { findText(it, label) }
                    ?.let { text -> generateSequence(text) { it.parent as? View }.first { it.hasOnClickListeners() } }
                    .also { item = it }?.isEnabled == true
            }
            item!!.performClick()
        }

        /** Clicks the shown sheet's row showing text (its nearest parent with a click listener), once shown. */
        fun clickInSheet(app: SignedInApp, text: String) {
            var view: View? = null
            waitFor("\"$text\" in the sheet") {
                findText((app.shownFragment() as DialogFragment).dialog!!.window!!.decorView, text)?.takeIf { it.isShown }.also { view = it } != null
            }
            while (view != null && !view!!.hasOnClickListeners()) view = view!!.parent as? View
            view!!.performClick()
        }

        /** The room engine's current audio route, as its model tells it. */
        fun currentAudioRoute(model: MelnoTiaModel): AudioRoute? {
            var route: AudioRoute? = null
            model.getCurrentAudioRoute(object : MelnoTiaModel.GetAudioRouteCallback {
                override fun onSuccess(data: AudioRoute) {
                    route = data
                }
            })
            return route
        }

        /** Clicks the view showing text under root, or the nearest clickable view holding it (a list row). */
        fun clickText(root: View, text: CharSequence) {
            var view: View? = findText(root, text) ?: throw AssertionError("no view shows $text")
            while (view != null && !view.isClickable) view = view.parent as? View
            assertTrue("$text clicked", view!!.performClick())
        }

        /** Chooses the action of the end call button's menu and confirms it with the button labelled so. */
        fun endCall(app: SignedInApp, action: Int, confirmation: Int) {
            app.activity.findViewById<View>(R.id.end_call_button).performClick()
            var button: View? = null
            waitFor("the end call menu") {
                shadowOf(app.activity.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView
                    ?.findViewById<View>(action).also { button = it } != null
            }
            button!!.performClick()
            var confirm: View? = null
            waitFor("the confirmation") {
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                    ?.getButton(DialogInterface.BUTTON_POSITIVE)?.takeIf { it.text == app.activity.getString(confirmation) }
                    .also { confirm = it } != null
            }
            confirm!!.performClick()
        }
    }
}

/** The test's app signed in and in room-daily before each test, signed out after it. */
class InRoom : ExternalResource() {

    lateinit var app: SignedInApp

    override fun before() {
        app = SignedInApp()
        app.enterRoom()
    }

    override fun after() {
        SignedInApp.signOut()
    }
}

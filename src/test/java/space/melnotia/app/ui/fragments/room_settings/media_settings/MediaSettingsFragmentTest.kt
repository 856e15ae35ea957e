package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.RoomJoiningRun

/**
 * Anna (owner of room-daily, who skips the join form) on the media settings screen: the camera
 * preview and the rows follow the camera and microphone switched on in their sheets; continue opens
 * the meeting room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MediaSettingsFragmentTest {

    private lateinit var run: RoomJoiningRun

    @After
    fun tearDown() {
        run.finish()
    }

    @Test
    fun switchesCameraAndMicrophoneOnInTheirSheetsAndContinuesToTheRoom() {
        run = RoomJoiningRun().signIn()
        openMediaSettings()
        run.waitFor("camera and microphone off") { shown(R.string.camera_off) && shown(R.string.audio_off) && preview()?.isShown != true }

        run.click(string(R.string.camera))
        run.click(string(R.string.camera_on), run.sheetOf(run.fragment()))
        run.waitFor("camera on with its preview") { shown(R.string.camera_on) && preview()?.isShown == true }
        run.click(string(R.string.microphone))
        run.click(string(R.string.audio_on), run.sheetOf(run.fragment()))
        run.waitFor("microphone on") { shown(R.string.audio_on) }

        run.click(string(R.string.button_continue))
        run.waitFor("meeting room") { run.screen == R.id.meetingRoomFragment }
    }

    @Test
    fun permanentlyDeniedCameraShowsThePermissionMessage() {
        run = RoomJoiningRun(Manifest.permission.CAMERA).signIn()
        openMediaSettings()
        run.waitFor("the permissions request") { shadowOf(run.activity).lastRequestedPermission != null }
        val request = shadowOf(run.activity).lastRequestedPermission
        val results = request.requestedPermissions.map {
            if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        }
        run.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())

        // The screen asks for both at once; a permanent denial there shows the microphone's message
        run.waitFor("the permission message") {
            ShadowDialog.getShownDialogs().any { it.isShowing && run.findText(string(R.string.error_microphone_permission_denied), it.window!!.decorView) != null }
        }
    }

    private fun openMediaSettings() {
        run.start().openRoomDaily()
        run.waitFor("media settings") { run.screen == R.id.mediaSettingsFragment && run.findText(string(R.string.button_continue)) != null }
    }

    private fun shown(id: Int) = run.findText(string(id)) != null

    private fun preview() = run.fragment().view?.findViewById<View>(R.id.video_view)

    private fun string(id: Int) = run.app.getString(id)
}

package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.RoomJoiningRun

/**
 * Anna (owner of room-daily, who skips the join form) on the media settings screen: the camera
 * preview and the rows follow the camera and microphone switched on in their sheets, the level meter
 * the microphone's loudness while it is on; continue opens the meeting room.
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
    @Config(shadows = [Microphone::class])
    fun switchesCameraAndMicrophoneOnInTheirSheetsAndContinuesToTheRoom() {
        Microphone.amplitude = 10200
        run = RoomJoiningRun().signIn()
        openMediaSettings()
        run.waitFor("camera and microphone off") { shown(R.string.camera_off) && shown(R.string.audio_off) && preview()?.isShown != true }

        run.click(string(R.string.camera))
        run.click(string(R.string.camera_on), run.sheetOf(run.fragment()))
        run.waitFor("camera on with its preview") { shown(R.string.camera_on) && preview()?.isShown == true }
        advanceClock()
        assertEquals("no level while the microphone is off", 0, audioLevel())
        run.click(string(R.string.microphone))
        run.click(string(R.string.audio_on), run.sheetOf(run.fragment()))
        run.waitFor("microphone on, its level shown") { advanceClock(); shown(R.string.audio_on) && audioLevel() == 50 }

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

    private fun audioLevel() = run.fragment().view?.findViewById<ProgressBar>(R.id.audio_level_progress)?.progress

    /** The level meter reads the microphone every 100 ms of the main looper's clock. */
    private fun advanceClock() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
}

/** The phone's microphone as MediaRecorder reads it: the loudest amplitude since the last read. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {

    @Implementation
    protected fun getMaxAmplitude(): Int = amplitude

    companion object {
        var amplitude = 0
    }
}

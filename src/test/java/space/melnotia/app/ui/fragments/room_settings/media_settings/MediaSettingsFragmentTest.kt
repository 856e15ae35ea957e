package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.view.View
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * Anna (owner of room-daily, who skips the join form) on the media settings screen: the camera
 * preview and the rows follow the camera and microphone switched on in their sheets, the level meter
 * the microphone's loudness while it is on; continue opens the meeting room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MediaSettingsFragmentTest {

    private lateinit var app: SignedInApp

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    @Config(shadows = [Microphone::class])
    fun switchesCameraAndMicrophoneOnInTheirSheetsAndContinuesToTheRoom() {
        // Set before the screen opens, so every read the level meter makes returns it. With this
        // amplitude the meter is expected to show 50.
        Microphone.amplitude = 10200
        openMediaSettings()
        // A missing video view also counts as no preview, since null is not true.
        waitFor("camera and microphone off") { shown(R.string.camera_off) && shown(R.string.audio_off) && preview()?.isShown != true }

        app.clickText(string(R.string.camera))
        app.clickText(string(R.string.camera_on))
        waitFor("camera on with its preview") { shown(R.string.camera_on) && preview()?.isShown == true }
        // Runs 200 ms of the clock with the microphone off, enough for two meter reads, before
        // asserting that the level is still 0.
        SignedInApp.idle(200)
        assertEquals("no level while the microphone is off", 0, audioLevel())
        app.clickText(string(R.string.microphone))
        app.clickText(string(R.string.audio_on))
        // The level meter reads the microphone every 100 ms of the main looper's clock
        waitFor("microphone on, its level shown", clock = 200) { shown(R.string.audio_on) && audioLevel() == 50 }

        app.clickText(string(R.string.button_continue))
        app.waitForScreen(R.id.meetingRoomFragment)
    }

    @Test
    fun permanentlyDeniedCameraShowsThePermissionMessage() {
        openMediaSettings(Manifest.permission.CAMERA)
        val request = waitFor("the permissions request") { shadowOf(app.activity).lastRequestedPermission }
        // One result per requested permission, in the same order, as onRequestPermissionsResult
        // expects. Only the camera is denied.
        val results = request.requestedPermissions.map {
            if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        }
        // Robolectric records the request but never answers it, so the result is delivered by
        // hand.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())

        // The screen asks for both at once; a permanent denial there shows the microphone's message
        app.text(string(R.string.error_microphone_permission_denied))
    }

    /** Anna's app from its start, on a phone less the denied permissions, through space-main to room-daily's media settings. */
    private fun openMediaSettings(vararg denied: String) {
        SignedInApp.givePhoneDevices(RuntimeEnvironment.getApplication(), *denied)
        app = SignedInApp()
        app.openMainSpace()
        app.clickText("Daily")
        waitFor("media settings") { app.screen == R.id.mediaSettingsFragment && shown(R.string.button_continue) }
    }

    /** Whether the screen (not a sheet over it) shows the text. */
    private fun shown(id: Int) = findText(app.activity.window.decorView, string(id)) != null

    /**
     * Null while the shown fragment has no view, or has no video_view.
     */
    private fun preview() = app.shownFragment().view?.findViewById<View>(R.id.video_view)

    private fun string(id: Int) = app.activity.getString(id)

    private fun audioLevel() = app.shownFragment().view?.findViewById<ProgressBar>(R.id.audio_level_progress)?.progress
}

/** The phone's microphone as MediaRecorder reads it: the loudest amplitude since the last read. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {

    /**
     * Replaces MediaRecorder.getMaxAmplitude only in tests whose config lists this shadow.
     */
    @Implementation
    protected fun getMaxAmplitude(): Int = amplitude

    companion object {
        /**
         * Shared by every test in the JVM and never reset, so each test that uses the shadow sets
         * it before opening the screen.
         */
        var amplitude = 0
    }
}

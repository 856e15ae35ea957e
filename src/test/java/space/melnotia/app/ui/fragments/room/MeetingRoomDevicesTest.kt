package space.melnotia.app.ui.fragments.room

import android.content.Intent
import android.hardware.camera2.CameraMetadata
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.video.CameraPosition

/**
 * Boris, a user of the webinar room-lecture (not shown in the grid, so his panels carry the camera
 * flip and the audio output instead of the settings), on a phone with a front and a back camera:
 * the flip turns the engine to the back camera; with a wired headset plugged in, the loudspeaker
 * chosen from the audio output button becomes the engine's route.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomDevicesTest {

    /** Boris's app in the webinar, whose channel shows no peer of his for the rule to wait for (the test waits on the engine). */
    @get:Rule
    val room = InRoom("room-lecture", "boris@example.com", "password2", joins = false) {
        // The back camera, with id "0", is added before the room starts, so the flip has a second
        // camera to turn to.
        SignedInApp.addCamera(it.activity.application, "0", CameraMetadata.LENS_FACING_BACK)
    }

    private val app get() = room.app

    @Test
    fun cameraFlipAndAudioRouteFromThePanels() {
        val flip = app.activity.findViewById<View>(R.id.camera_switch_image)
        waitFor("the camera flip") { flip.isShown }
        // The loudspeaker is the route until a headset is plugged in.
        waitFor("the speaker as the engine's route") { app.audioRoute()?.kind == AudioRouteKind.LoudSpeaker }
        assertEquals(CameraPosition.FRONT, onMain { app.roomModel.getCurrentCameraPosition() })
        flip.performClick()
        // The engine's chosen camera is read by reflection. "0" is the back camera added by the
        // rule.
        waitFor("the back camera") { field(field(field(app.roomModel, "engine"), "utils"), "preferredCameraName") == "0" }
        assertEquals(CameraPosition.BACK, onMain { app.roomModel.getCurrentCameraPosition() })

        val audioManager = app.activity.getSystemService(AudioManager::class.java)
        // The output devices are set before the plug broadcast, so the headset is listed when the
        // route changes.
        shadowOf(audioManager).setOutputDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_WIRED_HEADSET).map {
            AudioDeviceInfoBuilder.newBuilder().setType(it).build()
        })
        // A "state" of 1 means the headset is plugged in.
        app.activity.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        waitFor("the headset as the engine's route") { app.audioRoute()?.kind == AudioRouteKind.Headset && !audioManager.isSpeakerphoneOn }
        app.activity.findViewById<View>(R.id.audio_output_control_button).performClick()
        waitFor("the audio settings sheet") { app.shownFragment() is DialogFragment }
        app.clickText(app.activity.getString(R.string.loud_speaker), inSheet = true)
        waitFor("the loudspeaker as the engine's route") { app.audioRoute()?.kind == AudioRouteKind.LoudSpeaker && audioManager.isSpeakerphoneOn }
    }

    /**
     * getDeclaredField only sees fields declared on the object's own class. A null owner, or a
     * null along the chain, gives null.
     */
    private fun field(owner: Any?, name: String): Any? =
        owner?.javaClass?.getDeclaredField(name)?.apply { isAccessible = true }?.get(owner)
}

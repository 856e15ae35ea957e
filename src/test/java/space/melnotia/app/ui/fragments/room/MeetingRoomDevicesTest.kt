package space.melnotia.app.ui.fragments.room

import android.content.Intent
import android.hardware.camera2.CameraMetadata
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.clickInSheet
import space.melnotia.app.ui.activities.SignedInApp.Companion.currentAudioRoute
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

    private lateinit var app: SignedInApp
    private val model: MelnoTiaModel get() = GlobalContext.get().get(named("MEETING_ROOM"))

    @Before
    fun setUp() {
        app = SignedInApp()
        SignedInApp.addCamera(app.activity.application, "0", CameraMetadata.LENS_FACING_BACK)
        onMain { GlobalContext.get().get<UserModel>().signIn("boris@example.com", "password2") }
        app.enterRoom(app.room("room-lecture"))
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun cameraFlipAndAudioRouteFromThePanels() {
        val flip = app.activity.findViewById<View>(R.id.camera_switch_image)
        waitFor("the camera flip") { flip.isShown }
        waitFor("the speaker as the engine's route") { currentAudioRoute(model)?.kind == AudioRouteKind.LoudSpeaker }
        assertEquals(CameraPosition.FRONT, onMain { model.getCurrentCameraPosition() })
        flip.performClick()
        waitFor("the back camera") { field(field(field(model, "engine"), "utils"), "preferredCameraName") == "0" }
        assertEquals(CameraPosition.BACK, onMain { model.getCurrentCameraPosition() })

        val audioManager = app.activity.getSystemService(AudioManager::class.java)
        shadowOf(audioManager).setOutputDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_WIRED_HEADSET).map {
            AudioDeviceInfoBuilder.newBuilder().setType(it).build()
        })
        app.activity.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        waitFor("the headset as the engine's route") { currentAudioRoute(model)?.kind == AudioRouteKind.Headset && !audioManager.isSpeakerphoneOn }
        app.activity.findViewById<View>(R.id.audio_output_control_button).performClick()
        waitFor("the audio settings sheet") { app.shownFragment() is DialogFragment }
        clickInSheet(app, app.activity.getString(R.string.loud_speaker))
        waitFor("the loudspeaker as the engine's route") { currentAudioRoute(model)?.kind == AudioRouteKind.LoudSpeaker && audioManager.isSpeakerphoneOn }
    }

    private fun field(owner: Any?, name: String): Any? =
        owner?.javaClass?.getDeclaredField(name)?.apply { isAccessible = true }?.get(owner)
}

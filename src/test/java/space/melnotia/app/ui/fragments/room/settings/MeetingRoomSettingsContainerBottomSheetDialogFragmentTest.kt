package space.melnotia.app.ui.fragments.room.settings

import android.hardware.camera2.CameraMetadata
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
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.clickInSheet
import space.melnotia.app.ui.activities.SignedInApp.Companion.currentAudioRoute
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.video.CameraPosition
import standin.StandInServer

/**
 * The meeting room's settings sheet (top bar's settings, `meeting_room_settings_graph`) on a phone
 * with a front and a back camera: the back camera chosen in its camera settings turns the camera on
 * from the back on the engine, and a route chosen in its sound settings becomes the engine's route.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MeetingRoomSettingsContainerBottomSheetDialogFragmentTest {

    private lateinit var app: SignedInApp
    private val model: MelnoTiaModel get() = GlobalContext.get().get(named("MEETING_ROOM"))

    @Before
    fun setUp() {
        app = SignedInApp()
        SignedInApp.addCamera(app.activity.application, "0", CameraMetadata.LENS_FACING_BACK)
        app.enterRoom()
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun backCameraAndSoundOffChosenInTheSheetReachTheEngine() {
        val settings = app.activity.findViewById<View>(R.id.settings_image)
        waitFor("the settings button") { settings.isShown }
        waitFor("the speaker as the engine's route") { currentAudioRoute(model)?.kind == AudioRouteKind.LoudSpeaker }
        settings.performClick()
        waitFor("the settings sheet") { app.shownFragment() is MeetingRoomSettingsContainerBottomSheetDialogFragment }

        clickInSheet(app, app.activity.getString(R.string.camera))
        clickInSheet(app, app.activity.getString(R.string.back_camera))
        waitFor("the back camera on") { cameraProducerPaused() == false }
        assertEquals(CameraPosition.BACK, onMain { model.getCurrentCameraPosition() })

        sheet().findViewById<View>(R.id.back_button).performClick()
        clickInSheet(app, app.activity.getString(R.string.sound))
        clickInSheet(app, app.activity.getString(R.string.sound_off))
        val audioManager = app.activity.getSystemService(AudioManager::class.java)
        waitFor("the route muted") { currentAudioRoute(model)?.kind == AudioRouteKind.Muted && !audioManager.isSpeakerphoneOn }
    }

    private fun sheet(): View = (app.shownFragment() as DialogFragment).dialog!!.window!!.decorView

    private fun cameraProducerPaused(): Boolean? =
        StandInServer.channelPeerProducer("channel-room-daily", "Anna", "camera")?.get("paused")?.asBoolean
}

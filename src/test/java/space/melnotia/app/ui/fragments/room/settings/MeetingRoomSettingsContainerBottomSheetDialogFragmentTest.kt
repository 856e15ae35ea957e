/*
 * Checks that choices made in the meeting room's settings sheet reach the media engine, on a phone
 * where the InRoom rule adds a back camera. The test first waits for the loudspeaker route as a
 * baseline. It then opens the sheet from the top bar and picks Camera then Back camera, and after
 * returning to the list picks Sound then Sound off. The server's camera producer, the room model's
 * camera position, the engine's audio route and the system speakerphone flag are checked after
 * each choice.
 */
package space.melnotia.app.ui.fragments.room.settings

import android.hardware.camera2.CameraMetadata
import android.media.AudioManager
import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp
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

    /**
     * The lambda runs before the room opens and registers camera id "0" facing back.
     */
    @get:Rule
    val room = InRoom { SignedInApp.addCamera(it.activity.application, "0", CameraMetadata.LENS_FACING_BACK) }

    private val app get() = room.app

    @Test
    fun backCameraAndSoundOffChosenInTheSheetReachTheEngine() {
        // With the loudspeaker as the starting route, the later switch to Muted is an observable
        // change.
        waitFor("the speaker as the engine's route") { app.audioRoute()?.kind == AudioRouteKind.LoudSpeaker }
        val settings = app.activity.findViewById<View>(R.id.settings_image)
        waitFor("the settings button") { settings.isShown }
        settings.performClick()
        waitFor("the settings sheet") { app.shownFragment() is MeetingRoomSettingsContainerBottomSheetDialogFragment }

        // inSheet = true searches the sheet's dialog window, which is separate from the activity's
        // view tree.
        app.clickText(app.activity.getString(R.string.camera), inSheet = true)
        app.clickText(app.activity.getString(R.string.back_camera), inSheet = true)
        // A missing producer yields null, so the wait only passes once the camera producer exists
        // and is live.
        waitFor("the back camera on") { cameraProducerPaused() == false }
        assertEquals(CameraPosition.BACK, onMain { app.roomModel.getCurrentCameraPosition() })

        // sheet() is re-read on each call, after the camera page has replaced the sheet's content.
        sheet().findViewById<View>(R.id.back_button).performClick()
        app.clickText(app.activity.getString(R.string.sound), inSheet = true)
        app.clickText(app.activity.getString(R.string.sound_off), inSheet = true)
        val audioManager = app.activity.getSystemService(AudioManager::class.java)
        // Both conditions must hold: the engine reports Muted and the system speakerphone is off.
        waitFor("the route muted") { app.audioRoute()?.kind == AudioRouteKind.Muted && !audioManager.isSpeakerphoneOn }
    }

    /**
     * Throws if the shown fragment has no dialog or window.
     */
    private fun sheet(): View = (app.shownFragment() as DialogFragment).dialog!!.window!!.decorView

    private fun cameraProducerPaused(): Boolean? =
        StandInServer.channelPeerProducer("channel-room-daily", "Anna", "camera")?.get("paused")?.asBoolean
}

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
import space.melnotia.app.ui.activities.SignedInApp.Companion.findText
import space.melnotia.app.ui.activities.SignedInApp.Companion.onMain
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.sdk.media.audio.AudioRoute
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
        waitFor("the speaker as the engine's route") { currentRoute()?.kind == AudioRouteKind.LoudSpeaker }
        settings.performClick()
        waitFor("the settings sheet") { app.shownFragment() is MeetingRoomSettingsContainerBottomSheetDialogFragment }

        click(app.activity.getString(R.string.camera))
        click(app.activity.getString(R.string.back_camera))
        waitFor("the back camera on") { cameraProducerPaused() == false }
        assertEquals(CameraPosition.BACK, onMain { model.getCurrentCameraPosition() })

        sheet().findViewById<View>(R.id.back_button).performClick()
        click(app.activity.getString(R.string.sound))
        click(app.activity.getString(R.string.sound_off))
        val audioManager = app.activity.getSystemService(AudioManager::class.java)
        waitFor("the route muted") { currentRoute()?.kind == AudioRouteKind.Muted && !audioManager.isSpeakerphoneOn }
    }

    private fun sheet(): View = (app.shownFragment() as DialogFragment).dialog!!.window!!.decorView

    /** Clicks the sheet's row showing [text] (its nearest clickable parent), once shown. */
    private fun click(text: String) {
        var view: View? = null
        waitFor("\"$text\" in the sheet") { findText(sheet(), text)?.takeIf { it.isShown }.also { view = it } != null }
        while (view != null && !view!!.hasOnClickListeners()) view = view!!.parent as? View
        view!!.performClick()
    }

    private fun currentRoute(): AudioRoute? {
        var route: AudioRoute? = null
        model.getCurrentAudioRoute(object : MelnoTiaModel.GetAudioRouteCallback {
            override fun onSuccess(data: AudioRoute) {
                route = data
            }
        })
        return route
    }

    private fun cameraProducerPaused(): Boolean? =
        StandInServer.channelPeers("channel-room-daily").map { it.asJsonObject }
            .firstOrNull { it["appData"].asJsonObject["name"]?.asString == "Anna" }
            ?.getAsJsonArray("producers")?.map { it.asJsonObject }?.firstOrNull { it["label"].asString == "camera" }
            ?.get("paused")?.asBoolean
}

package space.melnotia.app.ui.fragments.visual_effects

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.VisualEffectsSharedPreferencesStorage
import space.melnotia.app.ui.RoomJoiningRun
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

/** Visual effects opened from media settings (camera sheet): blur switched on and applied is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class VisualEffectsBottomSheetDialogFragmentTest {

    private val run = RoomJoiningRun()

    @After
    fun tearDown() {
        VisualEffectsSharedPreferencesStorage().clear()
        run.finish()
    }

    @Test
    fun blurAppliedFromMediaSettingsIsSaved() {
        run.signIn().start().openRoomDaily()
        run.waitFor("media settings") { run.screen == R.id.mediaSettingsFragment && run.findText(run.app.getString(R.string.camera_off)) != null }
        run.click(run.app.getString(R.string.camera))
        run.click(run.app.getString(R.string.visual_effects), run.sheetOf(run.fragment()))
        run.waitFor("visual effects") { run.screen == R.id.visualEffectsFragment }
        val sheet = (run.activity.supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<VisualEffectsBottomSheetDialogFragment>().single()
        val views = (sheet as DialogFragment).dialog!!.window!!.decorView

        views.findViewById<View>(R.id.background_blur_switch).performClick()
        views.findViewById<View>(R.id.apply_button).performClick()
        run.waitFor("back on media settings") { run.screen == R.id.mediaSettingsFragment }
        assertEquals(listOf(VisualEffect.BlurVisualEffect::class), VisualEffectsSharedPreferencesStorage().getVisualEffects().map { it::class })
    }
}

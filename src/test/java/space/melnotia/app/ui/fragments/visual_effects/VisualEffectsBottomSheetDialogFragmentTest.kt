/*
 * Goes from the space screen into Daily's media settings and opens visual effects from the camera
 * entry. There it switches background blur on and applies. The stored visual effects must then be
 * exactly one BlurVisualEffect. Teardown clears that storage and signs out, so neither carries
 * into other tests.
 */
package space.melnotia.app.ui.fragments.visual_effects

import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.VisualEffectsSharedPreferencesStorage
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

/** Visual effects opened from media settings (camera sheet): blur switched on and applied is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class VisualEffectsBottomSheetDialogFragmentTest {

    @After
    fun tearDown() {
        VisualEffectsSharedPreferencesStorage().clear()
        SignedInApp.signOut()
    }

    @Test
    fun blurAppliedFromMediaSettingsIsSaved() {
        // Called before the app is created, so the devices are in place when media settings loads.
        SignedInApp.givePhoneDevices(RuntimeEnvironment.getApplication())
        val app = SignedInApp()
        app.openMainSpace()
        app.clickText("Daily")
        // Both the destination and the camera_off text must be present before the camera entry is
        // clicked.
        waitFor("media settings") { app.screen == R.id.mediaSettingsFragment && app.shownText(app.activity.getString(R.string.camera_off)) != null }
        app.clickText(app.activity.getString(R.string.camera))
        app.clickText(app.activity.getString(R.string.visual_effects))
        app.waitForScreen(R.id.visualEffectsFragment)
        // The effects screen is a dialog fragment, so its views are searched in the dialog
        // window's decor view rather than in the activity's.
        val views = (app.shownFragment() as DialogFragment).dialog!!.window!!.decorView

        views.findViewById<View>(R.id.background_blur_switch).performClick()
        views.findViewById<View>(R.id.apply_button).performClick()
        waitFor("back on media settings") { app.screen == R.id.mediaSettingsFragment }
        assertEquals(listOf(VisualEffect.BlurVisualEffect::class), VisualEffectsSharedPreferencesStorage().getVisualEffects().map { it::class })
    }
}

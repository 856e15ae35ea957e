/*
 * Enters a meeting room through the InRoom rule, turns the camera on and opens visual effects from
 * the room's settings sheet. There it switches the background colour on and picks a colour in the
 * colour picker sheet. It then applies twice: once to leave the picker and once to leave visual
 * effects. The test checks that the saved effect holds the picked colour. It then reads the
 * backgroundColor of the room engine's camera frame processor by reflection until it matches.
 */
package space.melnotia.app.ui.fragments.visual_effects.color_picker

import android.graphics.Color
import android.view.View
import androidx.fragment.app.DialogFragment
import com.skydoves.colorpickerview.ColorPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.VisualEffectsSharedPreferencesStorage
import space.melnotia.app.ui.activities.InRoom
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

/**
 * Visual effects opened from the meeting room (its settings sheet's camera settings, on the room's
 * own engine): a background colour chosen in the colour picker and applied is saved and becomes the
 * background of the room's camera source.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ColorPickerBottomSheetDialogFragmentTest {

    @get:Rule
    val room = InRoom()

    /**
     * This is a getter, so each use reads room.app as the rule holds it at that moment.
     */
    private val app get() = room.app

    @After
    fun tearDown() {
        VisualEffectsSharedPreferencesStorage().clear()
    }

    @Test
    fun colourPickedInTheRoomIsSavedAndAppliedToTheCamera() {
        val camera = app.activity.findViewById<View>(R.id.camera_activity_status_switch_button)
        // The camera button is clicked only once it is shown and enabled. cameraProcessor() stays
        // null until the room's camera capture exists.
        waitFor("the camera button") { camera.isShown && camera.isEnabled }
        camera.performClick()
        waitFor("the room's camera capturing") { cameraProcessor() != null }
        app.activity.findViewById<View>(R.id.settings_image).performClick()
        // The sheet is matched by its simple class name, because the test has no reference to that
        // class.
        waitFor("the settings sheet") { app.shownFragment().javaClass.simpleName == "MeetingRoomSettingsContainerBottomSheetDialogFragment" }
        app.clickText(app.activity.getString(R.string.camera), inSheet = true)
        app.clickText(app.activity.getString(R.string.visual_effects), inSheet = true)
        waitFor("visual effects") { app.navController.currentDestination?.id == R.id.visualEffectsFragment }

        sheet().findViewById<View>(R.id.background_color_switch).performClick()
        sheet().findViewById<View>(R.id.select_background_view).performClick()
        waitFor("the colour picker") { app.shownFragment() is ColorPickerBottomSheetDialogFragment }
        val picker = sheet().findViewById<ColorPickerView>(R.id.color_picker_view)
        // selectByHsvColor sets the picker to the colour. Its hex code, prefixed with "#", is what
        // the saved effect and the processor are compared with.
        picker.selectByHsvColor(Color.rgb(0x33, 0x66, 0x99))
        val colour = "#" + picker.colorEnvelope.hexCode
        sheet().findViewById<View>(R.id.apply_button).performClick()
        waitFor("back on visual effects") { app.navController.currentDestination?.id == R.id.visualEffectsFragment }
        // The second apply is on the visual effects sheet, which saves the colour effect and
        // returns to the room.
        sheet().findViewById<View>(R.id.apply_button).performClick()

        waitFor("back in the room") { app.navController.currentDestination?.id == R.id.meetingRoomFragment }
        assertEquals(listOf(colour), VisualEffectsSharedPreferencesStorage().getVisualEffects().map { (it as VisualEffect.BackgroundColorVisualEffect).color })
        // backgroundColor is compared with Color.parseColor of the same hex string, so both sides
        // are the colour as an int.
        waitFor("the colour on the camera source") { field(cameraProcessor(), "backgroundColor") == Color.parseColor(colour) }
    }

    private fun sheet(): View = (app.shownFragment() as DialogFragment).dialog!!.window!!.decorView

    /** The frame processor of the room's camera capture in the engine (the SDK exposes none). */
    private fun cameraProcessor(): Any? {
        // Walks engine, utils and cameraCaptures on the room model by reflection. A null value at
        // any step is passed on, and a map with no CAMERA entry gives null.
        val captures = field(field(field(app.roomModel, "engine"), "utils"), "cameraCaptures") as Map<*, *>?
        return captures?.get(VideoSourceType.CAMERA)?.let { field(it, "processor") }
    }

    /**
     * getDeclaredField looks only at fields declared on the runtime class itself, not inherited
     * ones. A null owner gives null.
     */
    private fun field(owner: Any?, name: String): Any? =
        owner?.javaClass?.getDeclaredField(name)?.apply { isAccessible = true }?.get(owner)
}

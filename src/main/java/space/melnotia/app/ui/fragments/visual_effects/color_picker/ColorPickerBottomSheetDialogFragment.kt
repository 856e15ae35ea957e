/*
 * Shows a color picker in a bottom sheet and returns the chosen color to the caller. onViewCreated
 * sets up, in order, the insets listener, the link between the picker and its brightness slider,
 * the expanded full-height sheet, and the button and touch listeners. Apply sends "#" plus the
 * picker's hex code under the key "COLOR_SELECTED" through setScreenResult and then dismisses.
 * Close only dismisses. In landscape, the sheet gets side padding from the window insets.
 */
package space.melnotia.app.ui.fragments.visual_effects.color_picker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import space.melnotia.app.R
import space.melnotia.app.databinding.ColorPickerFragmentBinding
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

class ColorPickerBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    override val layoutResource get(): Int {
        return R.layout.color_picker_fragment
    }

    private val binding by viewBinding(ColorPickerFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsetsListener(view)
        initViews()
        setupDialogHeight()
        setupListeners()
    }

    override fun setupDialogHeight() {
        super.setupDialogHeight()

        // apply returns the behavior itself, so the elvis return runs only when there is no
        // behavior, and the height is then left unchanged.
        bottomSheetBehavior?.apply {
            skipCollapsed = true
            state = STATE_EXPANDED
        } ?: return
        // MATCH_PARENT, together with the expanded state and skipCollapsed, makes the sheet fill
        // the screen with no half-open step.
        bottomSheetLayout?.layoutParams?.height = MATCH_PARENT
    }

    private fun initViews() {
        binding.colorPickerView.attachBrightnessSlider(binding.brightnessSlideBarView)
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.applyButton.setOnClickListener {
            setScreenResult(
                bundleOf(
                    "COLOR_SELECTED" to "#" + binding.colorPickerView.colorEnvelope.hexCode
                )
            )
            dismiss()
        }
        // Each touch on the picker or slider asks the parent not to intercept, so a drag adjusts
        // the color instead of moving the sheet. Returning false lets the view still handle the
        // event itself.
        binding.colorPickerView.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        binding.brightnessSlideBarView.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
    }

    private fun setupInsetsListener(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val landscapeNavBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val landscapeDisplayCutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // The largest side inset pads both sides evenly. For example, a nav bar of 0 and left
            // and right cutouts of 80 and 0 give 80 on each side.
            val horizontalMargin = maxOf(landscapeNavBarsInsets.left, landscapeDisplayCutoutInsets.left, landscapeNavBarsInsets.right, landscapeDisplayCutoutInsets.right)
            setBottomSheetHorizontalMarginInLandscapeOrientation(horizontalMargin, horizontalMargin)

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    private fun setBottomSheetHorizontalMarginInLandscapeOrientation(start: Int, end: Int) {
        // In portrait the padding is not touched.
        if (!ResourcesUtils.isLandscapeOrientation()) return

        val frameLayout = bottomSheetLayout ?: return
        frameLayout.setPadding(
            start,
            frameLayout.paddingTop,
            end,
            frameLayout.paddingBottom
        )
    }
}

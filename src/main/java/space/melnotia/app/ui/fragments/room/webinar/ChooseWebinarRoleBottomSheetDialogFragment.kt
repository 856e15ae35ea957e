/*
 * A bottom sheet that offers two role choices, reports the chosen one back as a screen result and
 * then closes. onViewCreated runs three steps in order: it installs a window insets listener,
 * forces the sheet fully expanded, then wires the two buttons. Each button puts one boolean key
 * into the result bundle and dismisses the sheet. The insets listener pads the sheet sideways only
 * in landscape, using the larger of the navigation bar and display cutout insets, and passes the
 * insets on unchanged.
 */
package space.melnotia.app.ui.fragments.room.webinar

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import space.melnotia.app.R
import space.melnotia.app.databinding.ChooseWebinarRoleFragmentBinding
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils
import kotlin.math.max

class ChooseWebinarRoleBottomSheetDialogFragment
    : BaseBottomSheetDialogFragment() {
    // Overrides the base class's layout property with this sheet's layout.
    override val layoutResource: Int = R.layout.choose_webinar_role_fragment

    private val binding: ChooseWebinarRoleFragmentBinding
            by viewBinding(ChooseWebinarRoleFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsetsListener(view)
        setupDialogHeight()
        setupListeners()
    }

    override fun setupDialogHeight() {
        super.setupDialogHeight()
        // If the base class has no behavior, the sheet keeps the base class's own height setup.
        val bottomSheetBehaviour: BottomSheetBehavior<FrameLayout> = bottomSheetBehavior ?: return
        // Skipping the collapsed state means a downward drag from expanded goes straight to
        // hidden.
        bottomSheetBehaviour.skipCollapsed = true
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupListeners() {
        binding.apply {
            startWebinarButton.setOnClickListener {
                // The receiver tells the buttons apart only by these exact key strings; the value
                // is always true.
                setScreenResult(bundleOf("STAY_AS_SPEAKER_BUTTON_CLICKED" to true))
                dismiss()
            }

            stayAdminButton.setOnClickListener {
                setScreenResult(bundleOf("STAY_AS_ADMIN_BUTTON_CLICKED" to true))
                dismiss()
            }
        }
    }

    private fun setBottomSheetHorizontalMarginInLandscapeOrientation(
        paddingLeft: Int,
        paddingRight: Int
    ) {
        // In portrait this returns without touching the padding.
        if (!ResourcesUtils.isLandscapeOrientation()) return
        // The sheet layout can be null, for example before the dialog has built it.
        val bottomSheetView = bottomSheetLayout ?: return
        bottomSheetView.updatePadding(left = paddingLeft, right = paddingRight)
    }

    private fun setupInsetsListener(rootView: View) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
            val navigationBarInsets = windowInsets
                .getInsets(WindowInsetsCompat.Type.navigationBars())
            val cutoutInsets = windowInsets
                .getInsets(WindowInsetsCompat.Type.displayCutout())

            // The same value pads both sides so the sheet stays centred. For example, with nav
            // left 0, cutout left 80, nav right 48 and cutout right 0, this gives max(80, 48) = 80
            // on each side.
            val horizontalPadding = max(
                max(navigationBarInsets.left, cutoutInsets.left),
                max(navigationBarInsets.right, cutoutInsets.right)
            )

            setBottomSheetHorizontalMarginInLandscapeOrientation(
                horizontalPadding,
                horizontalPadding
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }
}

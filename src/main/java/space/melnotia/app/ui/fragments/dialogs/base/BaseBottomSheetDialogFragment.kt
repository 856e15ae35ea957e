/*
 * Base for bottom sheet dialogs: it inflates the layout that a subclass names, applies the shared
 * bottom sheet theme and subscribes to screen results once the view exists. It also gives
 * subclasses access to the material sheet container and its behavior. setupDialogHeight is not
 * called here, so a subclass must call it once the dialog is built.
 */
package space.melnotia.app.ui.fragments.dialogs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import space.melnotia.app.R
import space.melnotia.app.ui.fragments.base.bottom_sheet.MvpBottomSheetDialogFragment
import space.melnotia.extensions.screen.result.ScreenResultHandler
import space.melnotia.utils.resources.ResourcesUtils

abstract class BaseBottomSheetDialogFragment : MvpBottomSheetDialogFragment(), ScreenResultHandler {

    abstract val layoutResource: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned view to the dialog itself.
        return inflater.inflate(layoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view already exists when result subscription starts.
        subscribeToResult()
    }

    /**
     * Null while there is no dialog or the dialog has no material sheet container, and every
     * helper below then does nothing.
     */
    protected val bottomSheetLayout: FrameLayout?
        get() = dialog?.findViewById(com.google.android.material.R.id.design_bottom_sheet)

    protected val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>?
        get() = bottomSheetLayout?.let {
            BottomSheetBehavior.from(it)
        }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    protected open fun setupDialogHeight() {
        bottomSheetBehavior?.apply {
            val maxHeight = dialogMaxHeight
            // Peek and max height are set to the same value, so the collapsed sheet already shows
            // the full available height.
            peekHeight = maxHeight
            this.maxHeight = maxHeight
        }
    }

    /**
     * Uses the dialog window when there is one, and otherwise falls back to the window-less
     * overload of the same screen height helper.
     */
    private val dialogMaxHeight: Int
        get() = dialog?.window?.let { window ->
            ResourcesUtils.getScreenHeightWithoutStatusBarInPixels(window)
        } ?: ResourcesUtils.getScreenHeightWithoutStatusBarInPixels()
}

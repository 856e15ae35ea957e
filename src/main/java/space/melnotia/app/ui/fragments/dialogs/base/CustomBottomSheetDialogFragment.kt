/*
 * Turns a fullscreen dialog fragment into a bottom sheet that opens half-expanded, expands after a
 * short coroutine delay, and treats any later drop to half-expanded as a request to close.
 * onCreate saves the host activity's soft input mode and switches it to adjust-nothing, and
 * onDestroy restores it. onViewCreated then installs a keyboard inset listener and the sheet
 * behavior, so a subclass's bottomSheet must be usable by then. Back presses, clicks on the root
 * view and drags down all end in the hidden state, whose callback pops navigation or dismisses.
 */
package space.melnotia.app.ui.fragments.dialogs.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import space.melnotia.extensions.keyboard.KeyboardVisibilityListener
import space.melnotia.utils.resources.ResourcesUtils

abstract class CustomBottomSheetDialogFragment : FullscreenDialogFragment() {

    /**
     * Filled in onCreate so onDestroy can restore it; stays 0 if the activity or its window was
     * absent then.
     */
    private var defaultSoftInputMode = 0

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

    abstract val bottomSheet: ViewGroup

    /**
     * Becomes expandedOffset, so it is the gap in dp left above the fully expanded sheet (172 by
     * default).
     */
    protected open val bottomSheetHeightInDp = BOTTOM_SHEET_OFFSET_IN_DP

    private var keyboardVisibilityListener: KeyboardVisibilityListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSoftInputMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsetsListener()
        setupBottomSheet()
    }

    override fun onDestroy() {
        super.onDestroy()

        setDefaultSoftInputMode()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AppCompatDialog {
        return createDialog()
    }

    /**
     * Back hides the sheet with animation instead of dismissing at once; the state callback
     * finishes the close.
     */
    override fun onBackPressed() = dismissWithAnimation()

    override fun addKeyboardVisibilityListener(listener: KeyboardVisibilityListener) {
        keyboardVisibilityListener = listener
    }

    protected open fun dismissWithAnimation() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Bound to the view lifecycle, so the keyboard is not shown if the view is destroyed before
     * the delay (150 ms by default) ends.
     */
    protected fun showKeyboardWithDelay(
        focusView: View,
        delayInMillis: Long = DEFAULT_DELAY_FOR_SHOW_KEYBOARD_IN_MILLIS
    ) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            delay(delayInMillis)
            showKeyboard(focusView)
        }
    }

    /**
     * The dialog forwards its own back presses to the fragment; context!! throws if the fragment
     * is not attached.
     */
    private fun createDialog(): AppCompatDialog =
        object : AppCompatDialog(context!!, theme) {
            override fun onBackPressed() = this@CustomBottomSheetDialogFragment.onBackPressed()
        }

    private fun setupSoftInputMode() {
        activity?.window?.attributes?.let {
            defaultSoftInputMode = it.softInputMode
        }

        // With adjust-nothing the activity does not resize for the keyboard, so keyboard changes
        // reach subclasses only through the inset listener.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun setDefaultSoftInputMode() {
        activity?.window?.setSoftInputMode(defaultSoftInputMode)
    }

    private fun setupInsetsListener() {
        window?.decorView?.let { decorView ->
            ViewCompat.setOnApplyWindowInsetsListener(
                decorView,
                object : OnApplyWindowInsetsListener {
                    // Last reported state, so the listener fires only on transitions.
                    private var isKeyboardVisibleNow: Boolean = false

                    override fun onApplyWindowInsets(
                        v: View,
                        insets: WindowInsetsCompat
                    ): WindowInsetsCompat {
                        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                        // Any nonzero bottom IME inset counts as visible: going from 0 to 800 px
                        // calls onKeyboardShow once, and a repeat of 800 calls nothing.
                        val isKeyboardVisibleFuture = imeInsets.bottom > 0

                        if (isKeyboardVisibleNow != isKeyboardVisibleFuture) {
                            isKeyboardVisibleNow = isKeyboardVisibleFuture

                            if (isKeyboardVisibleFuture) {
                                keyboardVisibilityListener?.onKeyboardShow()
                            } else {
                                keyboardVisibilityListener?.onKeyboardHide()
                            }
                        }

                        // Insets are passed on unconsumed.
                        return insets
                    }
                })
        }
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
            expandedOffset = ResourcesUtils.getPxByDp(bottomSheetHeightInDp)
            // Needed for the half-expanded state and for expandedOffset to take effect.
            isFitToContents = false
            // Set before the callback is registered, so this first half-expanded state does not
            // trigger the dismiss in onBottomSheetStateChanged.
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            skipCollapsed = true
            isHideable = true
        }

        // The 1 ms delay lets the half-expanded state settle first, so the sheet then animates up
        // from half height.
        waitUntilBottomSheetStateSettled {
            expandBottomSheet()
        }

        // From here on, every hidden or half-expanded state closes the sheet.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        view?.setOnClickListener { dismissWithAnimation() }
    }

    private fun waitUntilBottomSheetStateSettled(action: () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            delay(1)
            action()
        }
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The getter builds a new callback on each read; it is read once, in setupBottomSheet.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
        get() = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) =
                onBottomSheetStateChanged(newState)

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    private fun onBottomSheetStateChanged(newState: Int) {
        when (newState) {
            // Hiding the sheet is the only path that pops this destination, so a back press or
            // outside tap animates away first and leaves navigation afterwards; a sheet shown by
            // another fragment (not a destination) is only dismissed.
            BottomSheetBehavior.STATE_HIDDEN ->
                if (parentFragment is NavHostFragment) findNavController().popBackStack() else dismiss()
            // Collapsed is skipped, so a drag down stops at half height; that is treated as a
            // dismiss rather than leaving the sheet parked midway.
            BottomSheetBehavior.STATE_HALF_EXPANDED -> dismissWithAnimation()
        }
    }

    private companion object {
        const val BOTTOM_SHEET_OFFSET_IN_DP = 172
        const val DEFAULT_DELAY_FOR_SHOW_KEYBOARD_IN_MILLIS: Long = 150
    }
}

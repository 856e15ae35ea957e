package space.melnotia.app.ui.fragments.base

import android.view.Window
import androidx.annotation.LayoutRes
import moxy.MvpAppCompatFragment
import space.melnotia.extensions.ScreenLocker

/**
 * Fragment base with a Moxy delegate that gives ScreenLocker the host activity's window.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : MvpAppCompatFragment(contentLayoutId), ScreenLocker {

    /**
     * This is null while the fragment is not attached to an activity.
     */
    override val window: Window?
        get() = activity?.window

    /**
     * Runs ScreenLocker's default implementation, which works through the window above.
     */
    override fun lockScreen() {
        super<ScreenLocker>.lockScreen()
    }

    override fun unlockScreen() {
        super<ScreenLocker>.unlockScreen()
    }
}

package space.melnotia.app.ui.fragments.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.extensions.keyboard.KeyboardEventManager
import space.melnotia.extensions.keyboard.KeyboardVisibilityListener
import space.melnotia.extensions.screen.result.ScreenResultHandler

/**
 * Base of the screens in the navigation graph: navigates through the fragment's NavController,
 * takes screen results while resumed and goes to sign-in on logout.
 */
abstract class BaseNavigationFragment(@LayoutRes contentLayoutId: Int) : BaseAppFragment(contentLayoutId),
    ScreenResultHandler {

    /**
     * Each fragment instance has its own manager. Listeners are bound to the current view
     * lifecycle.
     */
    private val keyboardEventManager = KeyboardEventManager()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists so result handlers can touch views.
        subscribeToResult()
    }

    /**
     * Goes through the main graph's action, so any screen in the graph can reach sign-in.
     */
    override fun navigateToSignIn(logoutCause: LogoutCause) {
        navigate(MainGraphDirections.actionToSignIn(logoutCause))
    }

    /**
     * findNavController throws an IllegalStateException if this fragment is not inside a NavHost.
     */
    fun navigate(directions: NavDirections) {
        findNavController().navigate(directions)
    }

    fun navigate(directions: NavDirections, navOptions: NavOptions?) {
        findNavController().navigate(directions, navOptions)
    }

    fun navigate(directions: NavDirections, navigatorExtras: Navigator.Extras) {
        findNavController().navigate(directions, navigatorExtras)
    }

    protected fun addKeyboardVisibilityListener(listener: KeyboardVisibilityListener) {
        // Scoped to viewLifecycleOwner: call only while the fragment has a view.
        keyboardEventManager.setKeyboardVisibilityListener(activity, viewLifecycleOwner, listener)
    }

    /**
     * Leaves the screen for the previous one in the back stack.
     */
    protected open fun onBackPressed() {
        // popBackStack returns false when there is nothing to pop, and that result is ignored
        // here.
        findNavController().popBackStack()
    }
}

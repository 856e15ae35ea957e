/*
 * Base fragment that sends the user to sign-in when a logout event arrives and locks the screen to
 * portrait unless a subclass allows landscape. It subscribes to the logout event in onAttach and
 * unsubscribes in onDetach, so the subscription lasts exactly as long as the fragment is attached.
 * Subclasses decide where sign-in lives by implementing navigateToSignIn.
 */
package space.melnotia.app.ui.fragments.base

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.ui.extensions.AppEventsManager

abstract class BaseAppFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    /**
     * Called with the cause delivered by the logout subscription made in onAttach.
     */
    protected abstract fun navigateToSignIn(logoutCause: LogoutCause)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        subscribeToLogoutEvent()
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on every resume, so whichever fragment resumes sets the activity orientation
        // to its own preference.
        updateRequestedOrientation()
    }

    override fun onDetach() {
        // Unsubscribing before super.onDetach keeps a logout from calling navigateToSignIn on a
        // detached fragment.
        unsubscribeFromLogoutEvent()

        super.onDetach()
    }

    /**
     * The default false gives SCREEN_ORIENTATION_PORTRAIT; returning true gives
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    protected open fun canBeInLandscapeMode(): Boolean = false

    fun addOnBackPressedCallback(action: () -> Unit) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                action()
            }
        }

        // Tied to viewLifecycleOwner, so this may only be called while the view exists, and the
        // callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun subscribeToLogoutEvent() {
        AppEventsManager.subscribeToLogoutEvent(this) { logoutCause ->
            navigateToSignIn(logoutCause)
        }
    }

    private fun unsubscribeFromLogoutEvent() {
        AppEventsManager.unsubscribeFromLogoutEvent(this)
    }

    private fun updateRequestedOrientation() {
        // With no activity attached, nothing is changed.
        activity?.apply {
            requestedOrientation = if (canBeInLandscapeMode()) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
}

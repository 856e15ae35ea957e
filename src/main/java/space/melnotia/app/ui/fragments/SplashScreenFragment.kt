/*
 * Splash screen that routes the user onward when its presenter calls the SplashView methods. It
 * shows a splash drawable as the window background only while its view exists. The presenter comes
 * from the Koin scope through Moxy. Navigation goes through the base class navigate with the
 * generated directions. A Messages helper bound to the view lifecycle shows a retry error when
 * permissions fail to load, and the retry is sent back to the presenter.
 */
package space.melnotia.app.ui.fragments

import android.os.Bundle
import android.view.View

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.getKoinScope

import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.mvp.presenters.splash.SplashPresenter
import space.melnotia.app.mvp.views.splash.SplashView
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.utils.resources.ResourcesUtils

class SplashScreenFragment : BaseNavigationFragment(R.layout.splash_screen_fragment), SplashView {

    /**
     * moxyPresenter keeps the presenter under Moxy's control, so it can outlive this view. Koin
     * resolves the instance from the fragment's scope.
     */
    private val presenter: SplashPresenter by moxyPresenter { getKoinScope().get() }

    /**
     * Set only between onViewCreated and onDestroyView. The safe calls below ignore error
     * callbacks that arrive while no view exists.
     */
    private var messages: Messages? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSplashScreenBackgroundToWindow()
        initMessages()
    }

    override fun onDestroyView() {
        // Cleared before the view is torn down so the helper built on the old view is not kept.
        // The window background is then reset, since the window outlives this screen.
        messages = null
        restoreDefaultScreenBackgroundToWindow()
        super.onDestroyView()
    }

    override fun showUserInputName(email: String) {
        val directions = SplashScreenFragmentDirections.actionSplashToSignUpTarget(email)
        navigate(directions)
    }

    override fun showSignIn() {
        val directions = SplashScreenFragmentDirections.actionToSignIn()
        navigate(directions)
    }

    override fun showUserSpaces() {
        val directions = SplashScreenFragmentDirections.actionToSpaces()
        navigate(directions)
    }

    /**
     * The spaces list is opened first and the space second, so the space screen is reached from
     * the list rather than straight from the splash.
     */
    override fun showLastVisitedSpace(space: Space) {
        showUserSpaces()
        navigate(MainGraphDirections.actionToSpace(space))
    }

    override fun showGetPermissionsError(message: String?) {
        // A null message falls back to the generic server error string.
        val errorMessage = message ?: ResourcesUtils.getString(R.string.error_server)
        messages?.showErrorRetryMessage(errorMessage) { presenter.onRetryGetPermissionButtonClicked() }
    }

    override fun hideGetPermissionsError() {
        messages?.hideMessage()
    }

    private fun initMessages() {
        // requireView only works once the view exists, which onViewCreated guarantees. The helper
        // is tied to viewLifecycleOwner rather than to the fragment.
        requireView().let { Messages(it, viewLifecycleOwner) }.also { messages = it }
    }

    private fun setSplashScreenBackgroundToWindow() {
        // window may be null, and in that case both background calls do nothing.
        window?.setBackgroundDrawableResource(R.drawable.bg_splash)
    }

    private fun restoreDefaultScreenBackgroundToWindow() {
        window?.setBackgroundDrawableResource(R.color.light_00)
    }

}

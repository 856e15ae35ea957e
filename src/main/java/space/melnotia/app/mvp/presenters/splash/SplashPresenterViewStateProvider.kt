package space.melnotia.app.mvp.presenters.splash

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.splash.`SplashView$$State`

// Moxy looks this class up by name for SplashPresenter
class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object for SplashPresenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SplashView$$State`()
    }
}

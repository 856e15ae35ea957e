package space.melnotia.app.mvp.presenters.spaces

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.spaces.`SpacesView$$State`

// Moxy looks this class up by name for SpacesPresenter
class `SpacesPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object for SpacesPresenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SpacesView$$State`()
    }
}

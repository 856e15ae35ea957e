package space.melnotia.app.mvp.presenters.spaces

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.spaces.`CreateSpaceView$$State`

// Moxy looks this class up by name for CreateSpacePresenter
class `CreateSpacePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state object, so no view state is shared between presenters.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CreateSpaceView$$State`()
    }
}

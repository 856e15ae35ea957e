/*
 * Gives Moxy a new SpaceView$$State instance whenever SpacePresenter's view state is created.
 */
package space.melnotia.app.mvp.presenters.spaces

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.spaces.`SpaceView$$State`

class `SpacePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SpaceView$$State`()
}

package space.melnotia.app.events.component.room_link

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a fresh RoomLinkEventView state object that the presenter's viewState commands pass
 * through.
 */
class `RoomLinkEventPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `RoomLinkEventView$$State`()
}

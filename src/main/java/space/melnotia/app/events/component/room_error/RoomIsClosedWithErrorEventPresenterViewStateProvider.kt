/*
 * Gives Moxy the view state class that records commands for this presenter's view.
 */
package space.melnotia.app.events.component.room_error

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RoomIsClosedWithErrorEventPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `RoomIsClosedWithErrorEventView$$State`()
}

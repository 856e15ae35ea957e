package space.melnotia.app.mvp.presenters.room

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.room.`MeetingRoomView$$State`

/**
 * Provider for view state.
 */
class `MeetingRoomPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns the view state which is used to restore all changes made in the presenter for view
     * inside [MeetingRoomPresenter].
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MeetingRoomView$$State`()
}

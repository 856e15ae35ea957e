/*
 * Supplies Moxy with this presenter's view state: each getViewState call builds a fresh
 * `SpaceInviteEventView$$State`.
 */
package space.melnotia.app.events.component.space_invite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SpaceInviteEventPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SpaceInviteEventView$$State`()
    }
}

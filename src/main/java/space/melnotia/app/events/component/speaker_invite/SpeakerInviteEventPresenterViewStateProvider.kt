/*
 * Supplies a new `SpeakerInviteEventView$$State` each time a view state is requested for the
 * presenter.
 */
package space.melnotia.app.events.component.speaker_invite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SpeakerInviteEventPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SpeakerInviteEventView$$State`()
}

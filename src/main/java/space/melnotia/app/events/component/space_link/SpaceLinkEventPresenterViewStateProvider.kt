/*
 * Supplies Moxy with a new SpaceLinkEventView$$State for SpaceLinkEventPresenter, which queues and
 * replays its view commands.
 */
package space.melnotia.app.events.component.space_link

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SpaceLinkEventPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SpaceLinkEventView$$State`()
    }
}

/*
 * Supplies the view state for AnnouncementPresenter by returning a new AnnouncementView$$State on
 * every getViewState call.
 */
package space.melnotia.app.mvp.presenters.room

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.room.`AnnouncementView$$State`

open class `AnnouncementPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AnnouncementView$$State`()
    }
}

/*
 * Gives Moxy a new UserInfoInputView state object whenever it asks, so commands sent to this
 * presenter's view can be recorded and replayed.
 */
package space.melnotia.app.mvp.presenters.user_info_input

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import space.melnotia.app.mvp.views.user_info_input.`UserInfoInputView$$State`

class `UserInfoInputPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `UserInfoInputView$$State`()
    }

}

package space.melnotia.app.mvp.presenters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.`BaseView$$State`

// Moxy resolves this provider by its generated class name.
open class `BasePresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Every presenter using this provider gets a new BaseView state on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseView$$State`()
    }
}

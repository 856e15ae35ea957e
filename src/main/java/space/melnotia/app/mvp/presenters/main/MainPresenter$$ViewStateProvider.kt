/*
 * Tells Moxy which view state backs MainPresenter: a new BaseView$$State, created fresh on each
 * call.
 */
package space.melnotia.app.mvp.presenters.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import space.melnotia.app.mvp.views.`BaseView$$State`

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BaseView$$State`()
}

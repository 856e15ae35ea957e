/*
 * Moxy view state for BaseView; with no methods, it queues nothing.
 */
package space.melnotia.app.mvp.views

import moxy.viewstate.MvpViewState

class `BaseView$$State` : MvpViewState<BaseView>(), BaseView

/*
 * Generic Moxy presenter base whose view type must extend BaseView.
 */
package space.melnotia.app.mvp.presenters

import moxy.MvpPresenter

import space.melnotia.app.mvp.views.BaseView

open class BasePresenter<View : BaseView> : MvpPresenter<View>()

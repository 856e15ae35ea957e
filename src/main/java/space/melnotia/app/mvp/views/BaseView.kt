/*
 * Marker Moxy view contract, declaring no commands, that the screen interfaces here extend.
 */
package space.melnotia.app.mvp.views

import moxy.MvpView

interface BaseView : MvpView

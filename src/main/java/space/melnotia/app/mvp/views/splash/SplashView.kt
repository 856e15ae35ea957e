/*
 * Declares the splash screen contract that SplashView$$State implements, where the annotations
 * choose whether a call is delivered once or kept for replay.
 */
package space.melnotia.app.mvp.views.splash

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.mvp.views.BaseView

interface SplashView : BaseView {
    @OneExecution
    fun showSignIn()

    @OneExecution
    fun showUserSpaces()

    @OneExecution
    fun showLastVisitedSpace(space: Space)

    /**
     * Show and hide share one tag, so whichever came last is what a reattached view receives.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "get_permissions_error")
    fun showGetPermissionsError(message: String?)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "get_permissions_error")
    fun hideGetPermissionsError()

    @OneExecution
    fun showUserInputName(email: String)
}

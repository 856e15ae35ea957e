/*
 * Moxy view contract for invite activation progress. Start and end share a tag, so a reattached
 * view replays only the latest of the two.
 */
package space.melnotia.app.mvp.views

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

interface DeepLinksLoadingView : BaseView {

    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "activateInvite")
    fun startActivateInvite()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "activateInvite")
    fun endActivateInvite()
}

/*
 * Moxy view contract for content loading and its error message. Shared tags make replay keep only
 * the latest command of each pair.
 */
package space.melnotia.app.mvp.views

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ContentLoadingView : BaseView {

    /**
     * SingleStateStrategy clears the whole queue first, so any pending error command is dropped as
     * well.
     */
    @StateStrategyType(value = SingleStateStrategy::class,  tag = "contentLoading")
    fun startContentLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "contentLoading")
    fun endContentLoading()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "contentLoadingError")
    fun showContentLoadingError(error: String)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "contentLoadingError")
    fun showContentErrorIsHidden()
}

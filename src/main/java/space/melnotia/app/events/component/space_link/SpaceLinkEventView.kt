/*
 * Declares the commands SpaceLinkEventPresenter sends to its view. OneExecution commands are
 * delivered once and not replayed; the loading pair share the tag space_loading.
 */
package space.melnotia.app.events.component.space_link

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.mvp.views.BaseView

interface SpaceLinkEventView: BaseView {

    @OneExecution
    fun showSpaceFromLink(space: Space)

    /**
     * With a shared tag only the latest of start or end is kept, so a view attaching later shows
     * the overlay only if loading is still running.
     */
    @StateStrategyType(tag = "space_loading", value = AddToEndSingleTagStrategy::class)
    fun startSpaceLoading()

    @StateStrategyType(tag = "space_loading", value = AddToEndSingleTagStrategy::class)
    fun endSpaceLoading()

    @OneExecution
    fun showSpaceLoadingError(error: String?)

    @OneExecution
    fun showEventCantBeHandled()

    @OneExecution
    fun showUserConfirmation()

    @OneExecution
    fun showAuthorization()
}

/*
 * Declares the screen operations the space-invite presenter calls; the annotations choose how
 * Moxy's view state queues each call for views that are not attached.
 */
package space.melnotia.app.events.component.space_invite

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.mvp.views.BaseView

interface SpaceInviteEventView : BaseView {

    @OneExecution
    fun showSpaceInviteDialog()

    @OneExecution
    fun showAuthorization()

    /**
     * Both activation calls share one tag, so a view restored later sees only whichever of them
     * came last.
     */
    @StateStrategyType(tag = "activate_space", value = AddToEndSingleTagStrategy::class)
    fun startActivateSpaceInvite()

    @StateStrategyType(tag = "activate_space", value = AddToEndSingleTagStrategy::class)
    fun endActivateSpaceInvite()

    @OneExecution
    fun showActivateSpaceInviteSuccess(space: Space)

    @OneExecution
    fun showActivateSpaceInviteError(error: String)

    @OneExecution
    fun showEventCantBeHandled()

    @OneExecution
    fun sendAnalyticsEvent(event: SpaceInviteAnalyticsEvent)
}

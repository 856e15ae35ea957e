/*
 * Moxy view contract for the create-space screen, covering name validation, creation progress and
 * outcome, and analytics.
 */
package space.melnotia.app.mvp.views.spaces

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.mvp.views.BaseView
import space.melnotia.app.ui.fragments.create_space.CreateSpaceAnalyticsScreenEvent

interface CreateSpaceView : BaseView {

    /**
     * One-shot: shown once per call and never replayed after it has reached a view.
     */
    @OneExecution
    fun showInvalidSpaceNameError(error: String)

    @OneExecution
    fun resetInvalidSpaceNameError()

    @OneExecution
    fun showContinuationUnavailable()

    @OneExecution
    fun showSpaceCreated()

    @OneExecution
    fun showSpaceCreationError(error: String)

    /**
     * Start and end share the space_creation tag, so only the latest replays after reattachment.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "space_creation")
    fun startSpaceCreation()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class,  tag = "space_creation")
    fun endSpaceCreation()

    @OneExecution
    fun sendAnalyticsEvent(event: CreateSpaceAnalyticsScreenEvent)
}

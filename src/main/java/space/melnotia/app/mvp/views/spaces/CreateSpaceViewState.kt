/*
 * Moxy view state for CreateSpaceView that queues commands and forwards them to attached views.
 * Progress start and end both carry the tag "space_creation" with AddToEndSingleTagStrategy. The
 * queue therefore holds only the latest of the two, and a reattached view sees the current
 * progress state. All other commands, including name errors, creation results and analytics, use
 * OneExecutionStateStrategy. They are delivered once to the current views, or held until a view
 * attaches when none is present.
 */
package space.melnotia.app.mvp.views.spaces

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.ui.fragments.create_space.CreateSpaceAnalyticsScreenEvent

class `CreateSpaceView$$State` : MvpViewState<CreateSpaceView>(), CreateSpaceView {

    override fun showContinuationUnavailable() {
        val command = ShowContinuationUnavailableCommand()
        // Queued before the view check, so the notice is not lost while no view is attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showContinuationUnavailable()
        }

        // Runs only after delivery; for this strategy it removes the command so it is not
        // replayed.
        viewCommands.afterApply(command)
    }

    inner class ShowContinuationUnavailableCommand
        : ViewCommand<CreateSpaceView>("showContinuationUnavailable", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.showContinuationUnavailable()
        }
    }

    override fun showSpaceCreated() {
        val command = ShowSpaceCreatedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showSpaceCreated()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowSpaceCreatedCommand
        : ViewCommand<CreateSpaceView>("showSpaceCreated", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.showSpaceCreated()
        }
    }

    override fun showSpaceCreationError(error: String) {
        // The error text is stored in the command, so a view attaching later receives the same
        // message.
        val command = ShowSpaceCreationErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showSpaceCreationError(error)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowSpaceCreationErrorCommand(val error: String)
        : ViewCommand<CreateSpaceView>("showSpaceCreationError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.showSpaceCreationError(error)
        }
    }

    override fun startSpaceCreation() {
        // Queued under the shared tag, which removes any pending EndSpaceCreationCommand.
        val command = StartSpaceCreationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.startSpaceCreation()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the tag. It matches the tag on endSpaceCreation, which
     * makes the two commands replace each other.
     */
    inner class StartSpaceCreationCommand
        : ViewCommand<CreateSpaceView>("space_creation", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.startSpaceCreation()
        }
    }

    override fun endSpaceCreation() {
        // Removes a pending StartSpaceCreationCommand, so replay after creation finishes does not
        // restart progress.
        val command = EndSpaceCreationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.endSpaceCreation()
        }

        viewCommands.afterApply(command)
    }

    inner class EndSpaceCreationCommand
        : ViewCommand<CreateSpaceView>("space_creation", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.endSpaceCreation()
        }
    }

    override fun showInvalidSpaceNameError(error: String) {
        // Each call queues its own command, and one-shot commands do not replace one another.
        // Several errors queued without a view are all delivered in order.
        val command = ShowInvalidSpaceNameErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showInvalidSpaceNameError(error)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowInvalidSpaceNameErrorCommand(
        val error: String
    ) : ViewCommand<CreateSpaceView>("showInvalidSpaceNameError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.showInvalidSpaceNameError(error)
        }
    }

    /**
     * Also one-shot, so a reset queued after an error is replayed after that error.
     */
    override fun resetInvalidSpaceNameError() {
        val command = ResetInvalidSpaceNameErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.resetInvalidSpaceNameError()
        }

        viewCommands.afterApply(command)
    }

    inner class ResetInvalidSpaceNameErrorCommand
        : ViewCommand<CreateSpaceView>("resetInvalidSpaceNameError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.resetInvalidSpaceNameError()
        }
    }

    /**
     * Analytics events go out once. An event sent with no view is kept and sent when a view
     * attaches, not lost.
     */
    override fun sendAnalyticsEvent(event: CreateSpaceAnalyticsScreenEvent) {
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.sendAnalyticsEvent(event)
        }

        viewCommands.afterApply(command)
    }

    inner class SendAnalyticsEventCommand(
        val event: CreateSpaceAnalyticsScreenEvent
    ) : ViewCommand<CreateSpaceView>("sendAnalyticsEvent", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateSpaceView) {
            view.sendAnalyticsEvent(event)
        }
    }
}

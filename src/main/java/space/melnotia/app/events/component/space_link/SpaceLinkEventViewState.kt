/*
 * Sits between SpaceLinkEventPresenter and its attached views. Each view method wraps its
 * arguments in a command, hands it to the command queue, forwards the call to every attached view,
 * then reports the command as applied. Each command's strategy decides what the queue keeps for
 * views that attach later. Replay calls the commands' apply methods, which repeat the same view
 * method with the stored arguments.
 */
package space.melnotia.app.events.component.space_link

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import space.melnotia.app.data.entities.space.Space

class `SpaceLinkEventView$$State` : MvpViewState<SpaceLinkEventView>(), SpaceLinkEventView {

    override fun showSpaceFromLink(space: Space) {
        val command = ShowSpaceFromLinkCommand(space)
        // Queued before the view check, so a command issued while no view is attached can still
        // reach a view that attaches later.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so a one-shot command stays queued rather than being
        // lost.
        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showSpaceFromLink(space)
        }

        // After the views have run, a OneExecution command is dropped from the queue and not
        // replayed.
        viewCommands.afterApply(command)
    }

    override fun startSpaceLoading() {
        // Queuing this replaces any EndSpaceLoadingCommand under the same tag.
        val command = StartSpaceLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.startSpaceLoading()
        }

        viewCommands.afterApply(command)
    }

    override fun endSpaceLoading() {
        // Replaces a queued StartSpaceLoadingCommand, so a view attaching after loading ended gets
        // no overlay.
        val command = EndSpaceLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.endSpaceLoading()
        }

        viewCommands.afterApply(command)
    }

    override fun showSpaceLoadingError(error: String?) {
        val command = ShowSpaceLoadingErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showSpaceLoadingError(error)
        }

        viewCommands.afterApply(command)
    }

    override fun showEventCantBeHandled() {
        val command = ShowEventCantBeHandledCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showEventCantBeHandled()
        }

        viewCommands.afterApply(command)
    }

    override fun showUserConfirmation() {
        val command = ShowUserConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showUserConfirmation()
        }

        viewCommands.afterApply(command)
    }

    override fun showAuthorization() {
        val command = ShowAuthorizationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showAuthorization()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Stores the space so a view attaching later gets the same object.
     */
    inner class ShowSpaceFromLinkCommand(
        val space: Space
    ): ViewCommand<SpaceLinkEventView>("showSpaceFromLink", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceLinkEventView) {
            view.showSpaceFromLink(space)
        }
    }

    inner class StartSpaceLoadingCommand: ViewCommand<SpaceLinkEventView>(
        "space_loading", AddToEndSingleTagStrategy::class.java
    ) {

        override fun apply(view: SpaceLinkEventView) {
            view.startSpaceLoading()
        }
    }

    inner class EndSpaceLoadingCommand: ViewCommand<SpaceLinkEventView>(
        "space_loading", AddToEndSingleTagStrategy::class.java
    ) {

        override fun apply(view: SpaceLinkEventView) {
            view.endSpaceLoading()
        }
    }

    /**
     * The error may be null; replay passes it unchanged, so the view uses its fallback text.
     */
    inner class ShowSpaceLoadingErrorCommand(
        val error: String?
    ): ViewCommand<SpaceLinkEventView>("showSpaceLoadingError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceLinkEventView) {
            view.showSpaceLoadingError(error)
        }
    }

    inner class ShowEventCantBeHandledCommand: ViewCommand<SpaceLinkEventView>(
        "showEventCantBeHandled", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: SpaceLinkEventView) {
            view.showEventCantBeHandled()
        }
    }

    inner class ShowUserConfirmationCommand: ViewCommand<SpaceLinkEventView>(
        "showUserConfirmation", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: SpaceLinkEventView) {
            view.showUserConfirmation()
        }
    }

    inner class ShowAuthorizationCommand: ViewCommand<SpaceLinkEventView>(
        "showAuthorization", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: SpaceLinkEventView) {
            view.showAuthorization()
        }
    }
}

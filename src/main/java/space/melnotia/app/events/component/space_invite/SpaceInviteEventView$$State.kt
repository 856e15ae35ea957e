/*
 * Implements SpaceInviteEventView for the presenter by turning each call into a Moxy ViewCommand
 * that is recorded in viewCommands and replayed on views as they attach. Every method follows the
 * same order: build the command, call beforeApply so the strategy records it, return early if no
 * view is attached, call the method on each attached view, then call afterApply so the strategy
 * can drop the command. Each command class only forwards its stored arguments to the view, and its
 * name and strategy match the annotations in SpaceInviteEventView.
 */
package space.melnotia.app.events.component.space_invite

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import space.melnotia.app.data.entities.space.Space

class `SpaceInviteEventView$$State` : MvpViewState<SpaceInviteEventView>(), SpaceInviteEventView {

    override fun showSpaceInviteDialog() {
        val command = ShowSpaceInviteDialogCommand()
        viewCommands.beforeApply(command)

        // With no view attached, the command stays in the queue where beforeApply left it, so a
        // view that attaches later receives it.
        if (hasNotView()) return
        for (view in views) {
            view.showSpaceInviteDialog()
        }
        // For the one-execution commands, this step removes the command once it has run, so it is
        // not replayed when a view reattaches.
        viewCommands.afterApply(command)
    }

    override fun showAuthorization() {
        val command = ShowAuthorizationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.showAuthorization()
        }
        viewCommands.afterApply(command)
    }

    override fun startActivateSpaceInvite() {
        val command = StartActivateSpaceInviteCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.startActivateSpaceInvite()
        }
        viewCommands.afterApply(command)
    }

    override fun endActivateSpaceInvite() {
        val command = EndActivateSpaceInviteCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.endActivateSpaceInvite()
        }
        viewCommands.afterApply(command)
    }

    override fun showActivateSpaceInviteSuccess(space: Space) {
        val command = ShowActivateSpaceInviteSuccessCommand(space)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.showActivateSpaceInviteSuccess(space)
        }
        viewCommands.afterApply(command)
    }

    override fun showActivateSpaceInviteError(error: String) {
        val command = ShowActivateSpaceInviteErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.showActivateSpaceInviteError(error)
        }
        viewCommands.afterApply(command)
    }

    override fun showEventCantBeHandled() {
        val command = ShowEventCantBeHandledCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.showEventCantBeHandled()
        }
        viewCommands.afterApply(command)
    }

    override fun sendAnalyticsEvent(event: SpaceInviteAnalyticsEvent) {
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) {
            view.sendAnalyticsEvent(event)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy, a dialog requested while no view is attached appears once
     * on the next attach and is then forgotten.
     */
    inner class ShowSpaceInviteDialogCommand :
        ViewCommand<SpaceInviteEventView>("showSpaceInviteDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.showSpaceInviteDialog()
        }
    }

    inner class ShowAuthorizationCommand :
        ViewCommand<SpaceInviteEventView>("showAuthorization", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.showAuthorization()
        }
    }

    /**
     * Shares the tag activate_space with EndActivateSpaceInviteCommand, and
     * AddToEndSingleTagStrategy keeps only the latest command with that tag.
     */
    inner class StartActivateSpaceInviteCommand :
        ViewCommand<SpaceInviteEventView>("activate_space", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.startActivateSpaceInvite()
        }
    }

    /**
     * Example: a start followed by an end while no view is attached leaves only this command
     * queued, so the attaching view gets endActivateSpaceInvite and never sees the progress start.
     */
    inner class EndActivateSpaceInviteCommand :
        ViewCommand<SpaceInviteEventView>("activate_space", AddToEndSingleTagStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.endActivateSpaceInvite()
        }
    }

    /**
     * Holds the Space so the command can be queued with it while no view is attached.
     */
    inner class ShowActivateSpaceInviteSuccessCommand(val space: Space) :
        ViewCommand<SpaceInviteEventView>("showActivateSpaceInviteSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.showActivateSpaceInviteSuccess(space)
        }
    }

    inner class ShowActivateSpaceInviteErrorCommand(val error: String) :
        ViewCommand<SpaceInviteEventView>("showActivateSpaceInviteError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.showActivateSpaceInviteError(error)
        }
    }

    inner class ShowEventCantBeHandledCommand :
        ViewCommand<SpaceInviteEventView>("showEventCantBeHandled", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.showEventCantBeHandled()
        }
    }

    /**
     * Analytics go through the same queue, so an event sent while no view is attached is delivered
     * once by the next view to attach.
     */
    inner class SendAnalyticsEventCommand(val event: SpaceInviteAnalyticsEvent) :
        ViewCommand<SpaceInviteEventView>("sendAnalyticsEvent", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SpaceInviteEventView) {
            view.sendAnalyticsEvent(event)
        }
    }
}

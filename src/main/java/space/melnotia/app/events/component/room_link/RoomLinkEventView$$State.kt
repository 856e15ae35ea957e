/*
 * Records each RoomLinkEventView call as a Moxy ViewCommand and forwards it to every attached
 * view, so a view that attaches later can still receive what it missed. Each override follows the
 * same order: it builds the command, lets viewCommands.beforeApply queue it according to its
 * strategy, and stops if no view is attached. Otherwise it calls the method on each view and then
 * calls afterApply. Loading start and end share the tag "room_loading", and every other command
 * uses OneExecutionStateStrategy.
 */
package space.melnotia.app.events.component.room_link

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `RoomLinkEventView$$State` : MvpViewState<RoomLinkEventView>(), RoomLinkEventView {
    /**
     * Keeps roomAlias so the call can be replayed to a view that attaches after it was made.
     */
    inner class ShowRoomFromLinkCommand(val roomAlias: String) :
        ViewCommand<RoomLinkEventView>("showRoomFromLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.showRoomFromLink(roomAlias)
        }
    }

    override fun showRoomFromLink(roomAlias: String) {
        val command = ShowRoomFromLinkCommand(roomAlias)
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached and is applied once one attaches.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            // afterApply is skipped on this path, so the queued command stays until a view
            // receives it.
            return
        }

        for (view in views) {
            view.showRoomFromLink(roomAlias)
        }

        // With OneExecutionStateStrategy, afterApply drops the command from the queue, so it is
        // not replayed again on the next attach.
        viewCommands.afterApply(command)
    }

    /**
     * Shares the tag "room_loading" with EndRoomLoadingCommand. Under AddToEndSingleTagStrategy,
     * queuing one removes any earlier command with that tag, so a view attaching after start then
     * end receives only the end.
     */
    inner class StartRoomLoadingCommand :
        ViewCommand<RoomLinkEventView>("room_loading", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.startRoomLoading()
        }
    }

    override fun startRoomLoading() {
        val command = StartRoomLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.startRoomLoading()
        }

        viewCommands.afterApply(command)
    }

    inner class EndRoomLoadingCommand :
        ViewCommand<RoomLinkEventView>("room_loading", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.endRoomLoading()
        }
    }

    override fun endRoomLoading() {
        val command = EndRoomLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.endRoomLoading()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowRoomLoadingErrorCommand(val error: String) :
        ViewCommand<RoomLinkEventView>("showRoomLoadingError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.showRoomLoadingError(error)
        }
    }

    /**
     * The error text is carried in the command, so a view attached later shows the same message.
     */
    override fun showRoomLoadingError(error: String) {
        val command = ShowRoomLoadingErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRoomLoadingError(error)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowEventCantBeHandledCommand :
        ViewCommand<RoomLinkEventView>("showEventCantBeHandled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.showEventCantBeHandled()
        }
    }

    override fun showEventCantBeHandled() {
        val command = ShowEventCantBeHandledCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showEventCantBeHandled()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowRoomJoiningConfirmationCommand :
        ViewCommand<RoomLinkEventView>("showRoomJoiningConfirmation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.showRoomJoiningConfirmation()
        }
    }

    override fun showRoomJoiningConfirmation() {
        val command = ShowRoomJoiningConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRoomJoiningConfirmation()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAccountChangeConfirmationCommand :
        ViewCommand<RoomLinkEventView>("showAccountChangeConfirmation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.showAccountChangeConfirmation()
        }
    }

    override fun showAccountChangeConfirmation() {
        val command = ShowAccountChangeConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAccountChangeConfirmation()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Queued like the other one-execution commands, so an analytics event raised while no view is
     * attached is sent once when a view attaches.
     */
    inner class SendAnalyticsEventCommand(val event: RoomLinkAnalyticsEvent) :
        ViewCommand<RoomLinkEventView>("sendAnalyticsEvent", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RoomLinkEventView) {
            view.sendAnalyticsEvent(event)
        }
    }

    override fun sendAnalyticsEvent(event: RoomLinkAnalyticsEvent) {
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.sendAnalyticsEvent(event)
        }

        viewCommands.afterApply(command)
    }
}

/*
 * Moxy view state that passes the cause to attached views and queues the command when none is
 * attached.
 */
package space.melnotia.app.events.component.room_error

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.data.entities.room.CloseRoomCause

class `RoomIsClosedWithErrorEventView$$State` : MvpViewState<RoomIsClosedWithErrorEventView>(), RoomIsClosedWithErrorEventView {

    override fun showMessageThatRoomIsClosedWithError(cause: CloseRoomCause) {
        val command = ShowMessageThatRoomIsClosedWithErrorCommand(cause)
        // With the one execution strategy, the command is queued here so it can be replayed on a
        // later attach if no view is present now.
        viewCommands.beforeApply(command)

        if(hasNotView()) return

        for (view in views) {
            view.showMessageThatRoomIsClosedWithError(cause)
        }

        // Removes the command from the queue once every attached view has received it.
        viewCommands.afterApply(command)
    }

    inner class ShowMessageThatRoomIsClosedWithErrorCommand(val cause: CloseRoomCause) : ViewCommand<RoomIsClosedWithErrorEventView>(
        "showMessageThatRoomIsClosedWithError",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Runs when the queued command is replayed to a newly attached view.
         */
        override fun apply(view: RoomIsClosedWithErrorEventView) {
            view.showMessageThatRoomIsClosedWithError(cause)
        }
    }
}

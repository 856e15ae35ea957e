/*
 * View contract for showing the message for a room closed with a given cause.
 */
package space.melnotia.app.events.component.room_error

import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.data.entities.room.CloseRoomCause
import space.melnotia.app.mvp.views.BaseView

interface RoomIsClosedWithErrorEventView : BaseView {

    /**
     * One execution: the command is delivered once and then dropped.
     */
    @OneExecution
    fun showMessageThatRoomIsClosedWithError(cause: CloseRoomCause)
}

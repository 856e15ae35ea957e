/*
 * Exposes closeRoomWithError as a function value that passes the given close cause straight
 * through.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.CloseRoomCause

internal val MeetingRoomPresenter.CloseRoomWithErrorChecker: (CloseRoomCause) -> Unit
    get() = fun(cause: CloseRoomCause) {
    closeRoomWithError(cause)
}

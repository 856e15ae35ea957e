/*
 * Contract for joining a room's waiting room as a given user, yielding a WaitingRoomToken wrapped
 * in ExecutionResult.
 */
package space.melnotia.app.mvp.models.waiting_room

import space.melnotia.app.data.entities.auth.WaitingRoomToken
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.domain.results.ExecutionResult

interface WaitingRoomModel {

    suspend fun joinWaitingRoom(room: Room, roomUser: User): ExecutionResult<WaitingRoomToken>
}

/*
 * Joins a waiting room by passing the room and user straight to the injected repository and
 * returning its ExecutionResult untouched. Success and failure handling therefore stay in the
 * repository.
 */
package space.melnotia.app.mvp.models.waiting_room

import space.melnotia.app.data.entities.auth.WaitingRoomToken
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.repositories.WaitingRoomRepository
import space.melnotia.app.domain.results.ExecutionResult

class WaitingRoomModelProd(
    private val waitingRoomRepository: WaitingRoomRepository
) : WaitingRoomModel {

    override suspend fun joinWaitingRoom(room: Room, roomUser: User): ExecutionResult<WaitingRoomToken> {
        return waitingRoomRepository.joinWaitingRoom(room, roomUser)
    }
}

/*
 * Implements the recording model as a thin pass-through: every method forwards its space id and
 * room id to the matching repository call and returns that result unchanged. This layer makes no
 * state checks, so a call such as resume before start is passed on as it is.
 */
package space.melnotia.app.mvp.models.room.record

import space.melnotia.app.data.repositories.RoomRecordRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.room_record.RoomRecordExecutionResult

class RoomRecordModelProd(
    private val roomRecordRepository: RoomRecordRepository,
) : RoomRecordModel {

    /**
     * Maps to getRoomRecordState, the only repository call whose name differs from the model
     * method that uses it.
     */
    override suspend fun getCurrentRoomRecordState(
        spaceId: String,
        roomId: String,
    ): RoomRecordExecutionResult =
        roomRecordRepository.getRoomRecordState(
            spaceId = spaceId,
            roomId = roomId,
        )

    /**
     * Named arguments keep spaceId and roomId from being swapped, since both are plain strings.
     * The same holds in each method below.
     */
    override suspend fun startRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit> =
        roomRecordRepository.startRoomRecording(
            spaceId = spaceId,
            roomId = roomId,
        )

    override suspend fun resumeRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit> =
        roomRecordRepository.resumeRoomRecording(
            spaceId = spaceId,
            roomId = roomId,
        )

    override suspend fun pauseRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit> =
        roomRecordRepository.pauseRoomRecording(
            spaceId = spaceId,
            roomId = roomId,
        )

    override suspend fun stopRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit> =
        roomRecordRepository.stopRoomRecording(
            spaceId = spaceId,
            roomId = roomId,
        )
}

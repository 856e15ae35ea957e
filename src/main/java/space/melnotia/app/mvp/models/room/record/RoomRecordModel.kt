/*
 * Declares the suspending recording operations for a single room, which is always addressed by a
 * space id and a room id. The state query returns its own result type, while the start, resume,
 * pause and stop actions report only success or failure through ExecutionResult<Unit>.
 */
package space.melnotia.app.mvp.models.room.record

import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.room_record.RoomRecordExecutionResult

interface RoomRecordModel {
    suspend fun getCurrentRoomRecordState(
        spaceId: String,
        roomId: String,
    ): RoomRecordExecutionResult

    suspend fun startRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit>

    suspend fun resumeRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit>

    suspend fun pauseRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit>

    suspend fun stopRoomRecording(
        spaceId: String,
        roomId: String,
    ): ExecutionResult<Unit>
}

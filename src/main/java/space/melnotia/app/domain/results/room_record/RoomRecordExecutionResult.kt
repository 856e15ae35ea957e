/*
 * The outcome of fetching a room record. Success may carry a null record, and errors separate not
 * found from other failures, both with nullable messages.
 */
package space.melnotia.app.domain.results.room_record

import space.melnotia.app.data.entities.room.record.RoomRecordData

sealed interface RoomRecordExecutionResult {

    class Success(val roomRecord: RoomRecordData?) : RoomRecordExecutionResult

    sealed interface Error : RoomRecordExecutionResult {
      class NotFound(val message: String?) : Error
      class Default(val message: String?) : Error
    }
}

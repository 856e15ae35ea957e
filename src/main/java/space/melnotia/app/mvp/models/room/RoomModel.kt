/*
 * Defines operations on a room's current call: callback-based lookups of the call and of its
 * related data, and a suspending call that finishes it.
 */
package space.melnotia.app.mvp.models.room

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.call.RelatedCallInfo
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.base.BaseCallback

interface RoomModel {
    fun getCurrentCall(room: Room, callback: GetCurrentCallCallback)
    fun getCurrentCallRelatedData(room: Room, callback: GetCurrentCallRelatedDataCallback)
    suspend fun finishCall(room: Room): ExecutionResult<Unit>

    /**
     * Adds onFailure, which is reported when the last retry fails without a response code.
     */
    interface GetCurrentCallCallback : BaseCallback<CallInfo> {
        fun onFailure(error: String)
    }

    interface GetCurrentCallRelatedDataCallback : BaseCallback<RelatedCallInfo>
}

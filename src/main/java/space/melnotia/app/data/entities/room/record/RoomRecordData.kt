/*
 * Carries a record id and its state, and Gson reads the state from a JSON key named either "state"
 * or "recordState".
 */
package space.melnotia.app.data.entities.room.record

import com.google.gson.annotations.SerializedName

data class RoomRecordData(
        val id: String?,
        @SerializedName(value = "state", alternate = ["recordState"])
        val state: RoomRecordState?,
)

/*
 * Gson-mapped call summary; the JSON key "startedAt" fills startTime as text.
 */
package space.melnotia.app.data.entities.room.call

import com.google.gson.annotations.SerializedName

data class CallInfo(
    val id: String,
    @SerializedName("startedAt")
    val startTime: String,
    val participantsCount: Int?
)

/*
 * Gson-mapped event pairing a call id with restrictions read from "restrictions".
 */
package space.melnotia.app.data.entities.room.call

import com.google.gson.annotations.SerializedName

data class CallRestrictionEvent(
    val callId: String?,
    @SerializedName("restrictions")
    val restriction: CallRestriction?
)

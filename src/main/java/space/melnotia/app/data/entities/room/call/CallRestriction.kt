/*
 * Gson-mapped optional call time limits in seconds, read from differently named JSON keys.
 */
package space.melnotia.app.data.entities.room.call

import com.google.gson.annotations.SerializedName

data class CallRestriction(
    @SerializedName("kickOutTimeSec")
    val callTimeLimitInSeconds: Long?,
    @SerializedName("timeToRoomKickOutNotificationSec")
    val kickOutCountdownDurationInSeconds: Long?
)

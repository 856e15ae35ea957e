/*
 * Gson fills the lists from the keys auditory and devicesTypes and fills initiatorUserId by its
 * own name; each may be null.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

data class MediaSourcesDisablingData(
    @SerializedName("auditory") val auditoryTypes: List<RoomAuditoryType>?,
    @SerializedName("devicesTypes") val mediaSourceTypes: List<MediaSourceType>?,
    val initiatorUserId: String?
)

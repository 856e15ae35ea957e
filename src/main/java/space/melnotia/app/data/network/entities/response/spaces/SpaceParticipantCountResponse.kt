/*
 * Holds a nullable overall total and per-room counts keyed by string, read from "total" and
 * "totalByRooms".
 */
package space.melnotia.app.data.network.entities.response.spaces

import com.google.gson.annotations.SerializedName

data class SpaceParticipantCountResponse(
    @SerializedName("total")
    val totalCount: Int?,
    @SerializedName("totalByRooms")
    val countByRooms: Map<String, Int>
)

/*
 * When Gson parses the payload, it maps the JSON key "eid" onto externalUserId, and the field
 * stays null if that key is absent.
 */
package space.melnotia.app.data.entities.room.link

import com.google.gson.annotations.SerializedName

data class RoomLinkJWTPayload(
        @SerializedName("eid") val externalUserId: String?,
)

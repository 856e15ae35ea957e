/*
 * Participant creation body; avatarUrl serializes under the JSON key "image" and clientId under
 * "clientUniqueId", while other fields keep their names.
 */
package space.melnotia.app.data.network.entities.request

import com.google.gson.annotations.SerializedName

data class ParticipantCreationData(
    val name: String,
    val role: String,
    val roomId: String,
    @SerializedName("image")
    val avatarUrl: String?,
    @SerializedName("clientUniqueId")
    val clientId: String
)

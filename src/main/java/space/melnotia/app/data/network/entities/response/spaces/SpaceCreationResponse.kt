/*
 * Holds the new space's id, which Gson maps from the JSON "id" field.
 */
package space.melnotia.app.data.network.entities.response.spaces

import com.google.gson.annotations.SerializedName

data class SpaceCreationResponse(
    @SerializedName("id")
    val spaceId: String
)

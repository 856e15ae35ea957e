/*
 * Holds the nullable user id that Gson reads from the JSON "id" field.
 */
package space.melnotia.app.data.network.entities.response.sign_up

import com.google.gson.annotations.SerializedName

data class SignUpResponse(
    @SerializedName("id")
    val userId: String?
)

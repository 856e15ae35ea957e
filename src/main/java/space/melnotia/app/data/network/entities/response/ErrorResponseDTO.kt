/*
 * Gson fills this from an error body, taking message from either "message" or "error_description";
 * every field is nullable.
 */
package space.melnotia.app.data.network.entities.response

import com.google.gson.annotations.SerializedName

class ErrorResponseDTO(
    @SerializedName(
        value = "message",
        alternate = ["error_description"]
    ) val message: String? = null,
    @SerializedName("errors") val errors: Map<String, String>? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("error") val error: String? = null
)

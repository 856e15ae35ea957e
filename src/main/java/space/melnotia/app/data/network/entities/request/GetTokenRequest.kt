/*
 * Token request body whose SerializedName annotations map each field to a snake_case JSON key; the
 * last three fields default to null.
 */
package space.melnotia.app.data.network.entities.request

import com.google.gson.annotations.SerializedName

/**
 * The email property is serialized under the JSON key "username".
 */
data class GetTokenRequest(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("username")
    val email: String? = null
)

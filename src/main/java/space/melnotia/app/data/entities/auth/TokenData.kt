/*
 * Gson maps the snake_case JSON keys onto these fields; a missing key leaves its field null.
 */
package space.melnotia.app.data.entities.auth

import com.google.gson.annotations.SerializedName

data class TokenData(
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("access_token") val accessToken: String?
)

/*
 * Lets Gson read the strings "400", "404" and "401" as these enum constants.
 */
package space.melnotia.app.data.network.errors

import com.google.gson.annotations.SerializedName

enum class ErrorCode {
    @SerializedName("400")
    BAD_REQUEST,

    @SerializedName("404")
    NOT_FOUND,

    @SerializedName("401")

    NOT_AUTHORIZED
}

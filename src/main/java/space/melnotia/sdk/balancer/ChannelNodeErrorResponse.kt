/*
 * Holds the parsed JSON error body; either field may be null.
 */
package space.melnotia.sdk.balancer

import com.google.gson.annotations.SerializedName

internal data class ChannelNodeErrorResponse(
    @SerializedName("errorCode") val errorCode: ErrorCode?,
    @SerializedName("message") val message: String?
)

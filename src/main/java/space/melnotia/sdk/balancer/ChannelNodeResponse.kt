/*
 * Success reply body; Gson may leave these non-null fields null.
 */
package space.melnotia.sdk.balancer

import com.google.gson.annotations.SerializedName

internal data class ChannelNodeResponse(
    @SerializedName("webSocketUrl") val webSocketUrl: String,
    @SerializedName("apiUrl") val apiUrl: String
)

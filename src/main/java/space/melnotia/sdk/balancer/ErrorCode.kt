/*
 * Gson matches errorCode strings to constants; unknown strings become null.
 */
package space.melnotia.sdk.balancer

import com.google.gson.annotations.SerializedName

enum class ErrorCode(val value: String) {
    @SerializedName("protocolUnsupported")
    ProtocolUnsupported("protocolUnsupported")
}

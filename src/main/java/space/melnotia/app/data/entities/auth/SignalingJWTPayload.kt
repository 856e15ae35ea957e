/*
 * Gson fills peerId from the JWT "sub" claim, leaving it null when that claim is missing.
 */
package space.melnotia.app.data.entities.auth

import com.google.gson.annotations.SerializedName

internal data class SignalingJWTPayload(@SerializedName("sub") val peerId: String?)

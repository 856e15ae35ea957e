/*
 * Applies fresh ICE parameters to whichever of the holder's transports has the given id,
 * restarting ICE there only while that transport is unconnected. The holder's restart state is set
 * to RESTARTING before restartIce runs.
 */
package space.melnotia.sdk.channel

import org.json.JSONObject
import space.melnotia.sdk.Success
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

internal class UpdateTransportIceParametersSuccessAction(
    private val transportId: String,
    private val holder: DeviceHolder
) :
    (JSONObject) -> Success<Unit> {

    override fun invoke(iceParameters: JSONObject): Success<Unit> {
        LDSDKLogger.logDebug(
            tag = "DeviceHolder",
            message = "Got transport $transportId Ice parameters -> restartIce"
        )
        // Restart ICE only on the matching transport, and only if it is not connected yet
        when (transportId) {
            // The non-null transportId never equals a null id, so a missing transport never
            // matches; if both ids were equal, only this receive branch runs.
            holder.receiveTransport?.id -> {
                // A transport that became null yields null here, not false, so no restart happens.
                if (holder.receiveTransport?.isConnectionEstablished() == false) {
                    holder.receiveTransportRestartState = TransportRestartState.RESTARTING
                    holder.receiveTransport?.restartIce(iceParameters.toString())
                }
            }
            holder.sendTransport?.id -> {
                if (holder.sendTransport?.isConnectionEstablished() == false) {
                    holder.sendTransportRestartState = TransportRestartState.RESTARTING
                    holder.sendTransport?.restartIce(iceParameters.toString())
                }
            }
        }

        // Success is returned even when no transport matched or no restart ran.
        return Success(Unit)
    }

}

/*
 * Reacts to a disconnected transport by flagging a failed connection attempt, marking the session
 * as restarting and restarting that transport by id. This happens only after a gateway ping
 * succeeds.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Success
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

internal class TransportDisconnectedHandler(
    private val session: StockChannelSession,
    private val transportId: String,
) {
    suspend operator fun invoke() {
        // Restart the transport only while the gateway still answers a ping
        if (session.gateway?.pingOnce() is Success) {
            LDSDKLogger.logDebug(
                "StockChannelSession",
                "Transport $transportId disconnected, try restart"
            )
            session.notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
            session.setSessionStatusAsRestarting()
            session.restartTransport(transportId)
        }
    }
}

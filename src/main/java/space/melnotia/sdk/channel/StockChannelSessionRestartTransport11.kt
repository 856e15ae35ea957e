/*
 * Callback run after a transport restart. It logs the restarted transport and marks the session
 * started only when the device holder reports transport connections as stable.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

private class StockChannelSessionRestartTransport11(private val transportId: String, private val session: StockChannelSession
): (String) -> Unit {
    /**
     * The callback argument is ignored, and a null holder leaves the status unchanged.
     */
    override fun invoke(it: String) {
            LDSDKLogger.logDebug("StockChannelSession", "Transport restarted $transportId")

            val holder = session.deviceHolder

            if (holder?.isTransportsConnectionStable() == true) {
                LDSDKLogger.logDebug("StockChannelSession", "Transports restarted successfully")
                session.setSessionStatusAsStarted()
            }
    }
}

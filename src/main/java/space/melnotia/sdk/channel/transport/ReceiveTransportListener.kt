/*
 * Adapts the receive-transport callbacks into calls keyed by transport id, with the state string
 * parsed into ConnectionState. Subclasses implement only the abstract overloads; the final
 * overrides always forward to them.
 */
package space.melnotia.sdk.channel.transport

import org.mediasoup.droid.RecvTransport
import org.mediasoup.droid.Transport

internal abstract class ReceiveTransportListener : RecvTransport.Listener {

    abstract fun onConnect(transportId: String, dtlsParameters: String)

    abstract fun onConnectionStateChange(transportId: String, state: ConnectionState)

    final override fun onConnect(transport: Transport, dtlsParameters: String) {
        val transportId = transport.id
        onConnect(transportId = transportId, dtlsParameters = dtlsParameters)
    }

    /**
     * Parsing happens here so subclasses never see raw state strings; any unmatched value arrives
     * as Unknown.
     */
    final override fun onConnectionStateChange(transport: Transport, connectionState: String) {
        val transportId = transport.id
        onConnectionStateChange(
            transportId = transportId,
            state = ConnectionState.from(connectionState),
        )
    }
}

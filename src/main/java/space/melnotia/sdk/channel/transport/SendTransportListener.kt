/*
 * Adapts send-transport callbacks into overloads keyed by transport id, with typed kind and parsed
 * JSON. The final overrides extract the transport id, convert the string arguments, and delegate
 * to the abstract methods. Only the produce path passes a result back to the library, as the
 * producer id string.
 */
package space.melnotia.sdk.channel.transport

import org.json.JSONObject
import org.mediasoup.droid.SendTransport
import org.mediasoup.droid.Transport
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.ProducerId

/** Listener for the SendTransport events.*/
internal abstract class SendTransportListener : SendTransport.Listener {

    abstract fun onConnect(transportId: String, dtlsParameters: String)

    abstract fun onConnectionStateChange(transportId: String, state: ConnectionState)

    /**
     * Returns the id of the created producer, or null when none was obtained.
     */
    abstract fun onProduce(
        transportId: String,
        kind: MediaKind,
        rtpParameters: JSONObject,
        appData: JSONObject,
    ): ProducerId?

    final override fun onConnect(transport: Transport, dtlsParameters: String) {
        val transportId = transport.id
        onConnect(transportId = transportId, dtlsParameters = dtlsParameters)
    }

    final override fun onConnectionStateChange(transport: Transport, connectionState: String) {
        val transportId = transport.id
        onConnectionStateChange(
            transportId = transportId,
            state = ConnectionState.from(connectionState),
        )
    }

    final override fun onProduce(
        transport: Transport,
        kind: String,
        rtpParameters: String,
        appData: String,
    ): String {
        val transportId = transport.id
        // Both JSON arguments are parsed with JSONObject before the subclass sees them, and kind
        // is converted through MediaKind.create.
        val producerId =
            onProduce(
                transportId = transportId,
                kind = MediaKind.create(rawValue = kind),
                rtpParameters = JSONObject(rtpParameters),
                appData = JSONObject(appData),
            )
        // The library callback needs a non-null String, so a null producer id is returned as an
        // empty string.
        return producerId?.value ?: ""
    }

    final override fun onProduceData(
        transport: Transport,
        sctpStreamParameters: String,
        label: String,
        protocol: String,
        appData: String,
    ): String {
        TODO("Not yet implemented")
    }
}

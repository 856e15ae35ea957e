/*
 * Builds the dataConsumer.create request for a transport. The data producer id is sent twice: once
 * at the top level and once inside appData, which also holds the local peer id, the app id and the
 * channel id.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class CreateDataConsumerSocketIOEvent(
    private val transportId: String,
    private val producerId: DataProducerId,
    private val appCredentials: AppCredentials,
    private val channelId: ChannelId,
    private val myPeerId: PeerId?
) : SocketIOEvent {

    override val name = "dataConsumer.create"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs(): JSONObject {
        val appDataJson = JSONObject()
        // When the peer id is null, org.json's put removes the key, so appData goes out without
        // peerId and the other three fields stay.
        appDataJson.put("peerId", myPeerId?.value)
        appDataJson.put("producerId", producerId.value)
        appDataJson.put("appId", appCredentials.id)
        appDataJson.put("channelId", channelId.value)
        return JSONObject().apply {
            put("transportId", transportId)
            put("dataProducerId", producerId.value)
            put("appData", appDataJson)
        }
    }
}

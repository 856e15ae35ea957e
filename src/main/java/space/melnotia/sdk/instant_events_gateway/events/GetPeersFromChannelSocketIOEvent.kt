/*
 * Builds the channel.getPeers request, which sends the channel id and the app secret from the
 * given credentials.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class GetPeersFromChannelSocketIOEvent(
    private val channelId: ChannelId,
    private val appCredentials: AppCredentials
) : SocketIOEvent {

    override val name = "channel.getPeers"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("channelId", channelId.value)
        put("sdkSecret", appCredentials.secret)
        // The role sent is always HOST, whatever role the caller used to join.
        put("role", Role.HOST.toString())
    }
}

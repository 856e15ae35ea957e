/*
 * Builds the channel.join request from the channel id, the app credentials, the role, an optional
 * participant id and optional app data.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.engine.AppCredentials
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class JoinToChannelSocketIOEvent(
    private val channelId: ChannelId,
    private val participantId: String?,
    private val role: Role,
    private val appCredentials: AppCredentials,
    private val appData: JSONObject?
) : SocketIOEvent {

    override val name = "channel.join"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("channelId", channelId.value)
        put("appId", appCredentials.id)
        put("role", role.toString())
        put("sdkSecret", appCredentials.secret)
        // A null participant id leaves uid out of the request, but a null appData is replaced with
        // an empty object, so the appData key is always sent.
        put("uid", participantId)
        put("appData", appData ?: JSONObject())
    }
}

/*
 * Bundles a channel session's settings; endpoint, channel id, role and credentials are required,
 * the rest nullable.
 */
package space.melnotia.sdk.entities

import java.net.URL

import org.json.JSONObject

import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.engine.AppCredentials

data class StockChannelSessionData(
    val channelEndpoint: URL,
    val channelId: ChannelId,
    val participantId: String?,
    val role: Role,
    val signalingToken: String?,
    val peerId: PeerId?,
    val appCredentials: AppCredentials,
    val appData: JSONObject?
)

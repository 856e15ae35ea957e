/*
 * Event tied to a channel, with optional name and JSON data.
 */
package space.melnotia.sdk.entities

import org.json.JSONObject
import space.melnotia.sdk.channel.ChannelId

data class CustomEvent(
        val channelId: ChannelId,
        val eventName: String?,
        val data: JSONObject?,
)

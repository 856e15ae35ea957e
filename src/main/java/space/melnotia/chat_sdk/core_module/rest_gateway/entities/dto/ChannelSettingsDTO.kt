/*
 * Decodes channel settings JSON, whose wire keys differ from the Kotlin property names, and
 * converts it to the domain ChannelSettings.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings

@Serializable
data class ChannelSettingsDTO(
    @SerialName("slowModeInSecs") val intervalBetweenMessagesInSeconds: Long?,
    @SerialName("disallowLinks") val isLinksNotAllowed: Boolean?
) {
    /**
     * Arguments are positional, so their order must match the ChannelSettings constructor; null
     * values pass through unchanged.
     */
    fun convertToChannelSettings() = ChannelSettings(
        intervalBetweenMessagesInSeconds,
        isLinksNotAllowed
    )
}

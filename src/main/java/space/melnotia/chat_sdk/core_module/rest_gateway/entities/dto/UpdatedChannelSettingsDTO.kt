/*
 * Decoded with kotlinx.serialization, it pairs a raw integer channel id with nested settings and
 * converts both into the domain UpdatedChannelSettings.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.UpdatedChannelSettings

@Serializable
internal data class UpdatedChannelSettingsDTO(
    val channelId: Int,
    val settings: ChannelSettingsDTO
) {

    /**
     * Wraps the plain Int in ChannelId and hands the nested settings to their own converter.
     */
    fun convertToUpdatedChannelSettings(): UpdatedChannelSettings {
        return UpdatedChannelSettings(
            channelId = ChannelId(channelId),
            settings = settings.convertToChannelSettings()
        )
    }
}

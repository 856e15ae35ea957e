/*
 * Models a channel as kotlinx.serialization decodes it and turns it into the domain ChannelData.
 * Its fields are private, so convertToChannelData is the only way to read them.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedPollData

@Serializable
internal data class ChannelDataDTO(
    private val id: Int,
    private val externalId: String?,
    private val name: String,
    private val polls: List<VotedPollDataDTO>,
    private val settings: ChannelSettingsDTO,
) {
    /**
     * The raw id is wrapped in ChannelId, name becomes title, and externalId is passed on even
     * when null. Polls and settings go through their own converters, so a DTO with id 7 gives
     * ChannelId(7).
     */
    fun convertToChannelData(): ChannelData {
        return ChannelData(
            id = ChannelId(value = id),
            externalId = externalId,
            title = name,
            polls = polls.convertToVotedPollDataList(),
            settings = settings.convertToChannelSettings(),
        )
    }

    /**
     * Converts each poll in turn and keeps the order, so an empty list gives an empty list.
     */
    private fun List<VotedPollDataDTO>.convertToVotedPollDataList(): List<VotedPollData> {
        return map { it.convertToVotedPollData() }
    }
}

/*
 * Turns the raw JSON payload of each realtime event into a domain entity. Each handler decodes the
 * payload into a DTO with the shared deserialize helper, then applies that DTO's converter through
 * mapValue. A decoding error becomes FailedToParseDataForEvent instead of an exception. The object
 * keeps no state between calls, so the handlers can be called in any order and from any event
 * callback.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.converters

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.UpdatedChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageIdsInChannel
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageInChannel
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollVotingResult
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGatewayError
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities.ChannelIdDTO
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities.MessageIdsInChannelDTO
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities.MessageInChannelDTO
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities.PollDataDTO
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities.PollVotingResultDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.UpdatedChannelSettingsDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.UserDTO

internal object CentrifugeResponseHandler {
    /**
     * The payload carries only a channel id. The same DTO and converter are used for the pinned
     * event, so both handlers return a bare ChannelId.
     */
    fun handleAllMessagesDeletedEvent(jsonElement: JsonElement): Result<ChannelId, InstantEventsGatewayError> {
        return deserialize<ChannelIdDTO>(jsonElement).mapValue { it.convertToChannelId() }
    }

    fun handleMessageAppendedEvent(jsonElement: JsonElement): Result<MessageInChannel, InstantEventsGatewayError> {
        return deserialize<MessageInChannelDTO>(jsonElement).mapValue { it.convertToMessageInChannel() }
    }

    fun handleMessagePinnedEvent(jsonElement: JsonElement): Result<ChannelId, InstantEventsGatewayError> {
        return deserialize<ChannelIdDTO>(jsonElement).mapValue { it.convertToChannelId() }
    }

    /**
     * The started and stopped events share PollDataDTO and return the same type, so the caller
     * must track which subscription delivered the JSON to tell them apart.
     */
    fun handlePollStartedEvent(jsonElement: JsonElement): Result<PollData, InstantEventsGatewayError> {
        return deserialize<PollDataDTO>(jsonElement).mapValue { it.convertToPollData() }
    }

    fun handlePollStoppedEvent(jsonElement: JsonElement): Result<PollData, InstantEventsGatewayError> {
        return deserialize<PollDataDTO>(jsonElement).mapValue { it.convertToPollData() }
    }

    fun handlePollVotesUpdatedEvent(jsonElement: JsonElement): Result<PollVotingResult, InstantEventsGatewayError> {
        return deserialize<PollVotingResultDTO>(jsonElement).mapValue { it.convertToPollVotingResult() }
    }

    fun handleSomeMessagesDeletedEvent(jsonElement: JsonElement): Result<MessageIdsInChannel, InstantEventsGatewayError> {
        return deserialize<MessageIdsInChannelDTO>(jsonElement).mapValue { it.convertToMessageIdsInChannel() }
    }

    /**
     * The DTO comes from the REST gateway package, as it does for the user handler, so these
     * payloads are decoded with the REST layout.
     */
    fun handleChannelSettingsUpdatedEvent(jsonElement: JsonElement): Result<UpdatedChannelSettings, InstantEventsGatewayError> {
        return deserialize<UpdatedChannelSettingsDTO>(jsonElement).mapValue { it.convertToUpdatedChannelSettings() }
    }

    fun handleUserUpdatedEvent(jsonElement: JsonElement): Result<User, InstantEventsGatewayError> {
        return deserialize<UserDTO>(jsonElement).mapValue { it.convertToUser() }
    }

    /**
     * The function is inline with a reified T, which lets decodeFromJsonElement choose T's
     * serializer at each call site without passing a class object.
     */
    private inline fun <reified T> deserialize(jsonElement: JsonElement): Result<T, InstantEventsGatewayError> {
        return try {
            // A new DataDeserializer is built on every call and only its jsonInstance is used, so
            // the decoding rules, such as the handling of unknown keys, are whatever that class
            // configures.
            val serialized = DataDeserializer().jsonInstance.decodeFromJsonElement<T>(jsonElement)
            Success(serialized)
        } catch (e: Exception) {
            e.printStackTrace()
            Failure(
                InstantEventsGatewayError.FailedToParseDataForEvent(
                    e.message ?: "Can't parse $jsonElement"
                )
            )
        }
    }
}

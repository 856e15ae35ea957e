/*
 * Performs the pinned-message REST operations (list, pin, unpin) for a channel and turns gateway
 * outcomes into domain results. Each public suspend method runs one PinnedMessagesRestService call
 * inside the authorized request executor, then branches on RestGatewayResult: Success is mapped to
 * a Success of domain values, and Error goes through one shared mapping to a Failure carrying
 * PinnedMessagesRepoError.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.messages

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessagesRepoError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.constants.HTTPCodes
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.PinIdDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.PinnedMessageDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.messages.PinMessageRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PinnedMessagesRestService

internal class PinnedMessagesRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: PinnedMessagesRestService
) {

    suspend fun fetchAll(
        channelId: ChannelId
    ): Result<List<PinnedMessage>, PinnedMessagesRepoError> {
        val result = requestExecutor.execute {
            service.fetchAll(channelId.value)
        }

        // The convertToSuccessResult overload is picked by the static type of responseBody here,
        // the list-of-DTO version for fetchAll and the PinIdDTO version for pin.
        return when (result) {
            is RestGatewayResult.Success -> convertToSuccessResult(result.responseBody)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    suspend fun pin(
        messageId: MessageId,
        channelId: ChannelId
    ): Result<PinId, PinnedMessagesRepoError> {
        // A message without a server id makes this throw IllegalStateException instead of
        // returning a Failure, so callers must catch it or only pass messages that already have a
        // server id.
        val messageServerId = messageId.serverId ?: throw IllegalStateException(
            "Can't pin local message"
        )

        val body = createPinMessageRequestBody(
            messageServerId = messageServerId,
            channelId = channelId
        )

        val result = requestExecutor.execute {
            service.pin(body)
        }

        return when (result) {
            is RestGatewayResult.Success -> convertToSuccessResult(result.responseBody)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }

    }

    suspend fun unpin(
        pinId: PinId
    ): Result<Unit, PinnedMessagesRepoError> {
        val result = requestExecutor.execute {
            service.unpin(pinId.value)
        }

        // Any response body from unpin is discarded; success carries only Unit.
        return when (result) {
            is RestGatewayResult.Success -> Success(Unit)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }

    }

    /**
     * Arguments are passed positionally as channel id first, then the message's server id, so this
     * order must match PinMessageRequestBody's constructor.
     */
    private fun createPinMessageRequestBody(
        messageServerId: Int,
        channelId: ChannelId
    ): PinMessageRequestBody = PinMessageRequestBody(
        channelId.value,
        messageServerId,
    )

    private fun convertToSuccessResult(resultData: List<PinnedMessageDTO>): Success<List<PinnedMessage>> {
        val pinnedMessages = resultData.convertToPinnedMessages()
        return Success(pinnedMessages)
    }

    private fun convertToSuccessResult(resultData: PinIdDTO): Success<PinId> {
        val pinId = resultData.convertToPinId()
        return Success(pinId)
    }

    /**
     * The same mapping serves all three operations, so a 404 from pin or unpin is also reported as
     * ChannelNotFound.
     */
    private fun convertToErrorResult(errorResult: RestGatewayResult.Error): Failure<PinnedMessagesRepoError> {
        val exception = errorResult.exception
        // Only an HTTP error whose code equals HTTPCodes.NOT_FOUND becomes ChannelNotFound; any
        // other HTTP code or non-HTTP error becomes NetworkError, and both keep the original
        // exception.
        val pinnedMessagesRepoError = when {
            (errorResult is RestGatewayResult.Error.HTTP) && errorResult.data.code == HTTPCodes.NOT_FOUND -> {
                PinnedMessagesRepoError.ChannelNotFound(exception)
            }
            else -> PinnedMessagesRepoError.NetworkError(exception)
        }

        return Failure(pinnedMessagesRepoError)
    }

    private fun List<PinnedMessageDTO>.convertToPinnedMessages(): List<PinnedMessage> {
        // Converts each DTO one by one, keeping the server's order and returning an empty list for
        // an empty response.
        return this.map { it.convertPinnedMessage() }
    }
}

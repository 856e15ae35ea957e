/*
 * Sends, pages and deletes channel messages over the authorized REST executor, turning gateway
 * results into Result values that fail with MessagesRepoError. Each public method wraps one
 * service call in requestExecutor.execute and branches on success or error. Send and delete throw
 * away any response body and return Unit. All three methods share convertToErrorResult, so a
 * not-found HTTP error is reported as ChannelNotFound whichever call produced it.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.messages

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessagesListPage
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessagesRepoError
import space.melnotia.chat_sdk.core_module.data.entities.messages.NewMessageInChannel
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.constants.HTTPCodes
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.MessagesListPageDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.messages.SendMessageRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.MessagesRestService

internal class MessagesRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: MessagesRestService,
) {

    suspend fun sendMessage(
        message: NewMessageInChannel,
    ): Result<Unit, MessagesRepoError> {
        // The body is built from the domain message before the call, so execute only sees the
        // ready request.
        val requestBody = createSendMessageRequestBody(message)

        return requestExecutor.execute { service.send(requestBody) }.let { result ->
            when (result) {
                is RestGatewayResult.Success -> Success(Unit)
                is RestGatewayResult.Error -> convertToErrorResult(result)
            }
        }
    }

    suspend fun fetchMessages(
        channelId: ChannelId,
        beforeMessageId: MessageId? = null,
    ): Result<MessagesListPage, MessagesRepoError> {
        val result = requestExecutor.execute {
            // With the default null beforeMessageId the service receives null. Otherwise it
            // receives that message's serverId.
            service.fetchMessages(channelId.value, beforeMessageId?.serverId)
        }

        return when (result) {
            is RestGatewayResult.Success -> convertToSuccessResult(result)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    /**
     * Takes a raw server id rather than a MessageId. A not-found answer here still maps to
     * ChannelNotFound because the error mapping is shared.
     */
    suspend fun deleteMessage(
        serverMessageId: Int,
    ): Result<Unit, MessagesRepoError> {
        return requestExecutor.execute { service.delete(serverMessageId) }.let { result ->
            when (result) {
                is RestGatewayResult.Success -> Success(Unit)
                is RestGatewayResult.Error -> convertToErrorResult(result)
            }
        }
    }

    /**
     * Flattens the nested message: the channel id is unwrapped to its raw value, and text and
     * randomId are taken from the inner message unchanged.
     */
    private fun createSendMessageRequestBody(
        message: NewMessageInChannel,
    ): SendMessageRequestBody {
        return SendMessageRequestBody(
            channelId = message.channelId.value,
            text = message.message.text,
            randomId = message.message.randomId,
        )
    }

    /**
     * Used only by fetchMessages. Send and delete do not read a body.
     */
    private fun convertToSuccessResult(
        success: RestGatewayResult.Success<MessagesListPageDTO>,
    ): Success<MessagesListPage> {
        return Success(
            value = success.responseBody.convertToMessagesListPage(),
        )
    }

    /**
     * Only an HTTP error whose code equals HTTPCodes.NOT_FOUND becomes ChannelNotFound. Any other
     * HTTP code, or a non-HTTP error, becomes NetworkError, and both keep the original exception.
     * For example, an HTTP error with code 500 yields NetworkError.
     */
    private fun convertToErrorResult(
        e: RestGatewayResult.Error,
    ): Failure<MessagesRepoError> {
        return Failure(
            if (e is RestGatewayResult.Error.HTTP && e.data.code == HTTPCodes.NOT_FOUND) {
                MessagesRepoError.ChannelNotFound(e.exception)
            } else {
                MessagesRepoError.NetworkError(e.exception)
            }
        )
    }
}

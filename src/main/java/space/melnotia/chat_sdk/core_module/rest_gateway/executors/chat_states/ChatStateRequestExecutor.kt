/*
 * Fetches the initial chat state over the authorized REST executor and turns the gateway's answer
 * into the SDK's Result type. fetchInitialState runs the service call inside
 * requestExecutor.execute and then branches on the outcome. A success has its DTO body converted
 * to InitialChatData, and any error becomes a NetworkError that carries the exception.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.chat_states

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.chats.ChatStateRepoError
import space.melnotia.chat_sdk.core_module.data.entities.chats.InitialChatData
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.InitialChatDataDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChatStateRestService

internal class ChatStateRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: ChatStateRestService,
) {
    /**
     * The when has no else branch, so it compiles only while Success and Error are the only
     * RestGatewayResult cases, and a new case needs a branch here.
     */
    suspend fun fetchInitialState(): Result<InitialChatData, ChatStateRepoError> =
        requestExecutor
            .execute { service.fetchInitialState() }
            .let { result ->
                when (result) {
                    is RestGatewayResult.Success -> convertToSuccessResult(result)
                    is RestGatewayResult.Error -> convertToErrorResult(result)
                }
            }

    private fun convertToSuccessResult(
        success: RestGatewayResult.Success<InitialChatDataDTO>,
    ): Success<InitialChatData> {
        return Success(
            value = success.responseBody.convertToInitialChatData(),
        )
    }

    /**
     * Every error kind, HTTP or not, ends up as NetworkError, and only the exception is kept, so
     * callers cannot tell status codes apart.
     */
    private fun convertToErrorResult(
        e: RestGatewayResult.Error,
    ): Failure<ChatStateRepoError> {
        return Failure(
            ChatStateRepoError.NetworkError(
                exception = e.exception
            )
        )
    }
}

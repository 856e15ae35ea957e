/*
 * Runs the channel REST calls (listing joined channels, joining by id or external id, leaving)
 * through an authorized request executor and turns each gateway outcome into the SDK's Result
 * type. Every public method wraps a ChannelsRestService call in requestExecutor.execute, then
 * branches on RestGatewayResult: a Success body is mapped from DTOs to domain objects, and any
 * Error becomes a Failure. The class holds no state beyond its two injected collaborators.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.channels

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsRepoError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.ChannelDataDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.ChannelIdDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.ChannelsListItemDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChannelsRestService

internal class ChannelsRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: ChannelsRestService
) {

    suspend fun fetchJoinedChannels(): Result<List<ChannelsListItem>, ChannelsRepoError> {
        return when (val result = requestExecutor.execute { service.fetchJoinedChannels() }) {
            is RestGatewayResult.Success -> convertToSuccessResult(result.responseBody)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    suspend fun joinChannel(channel: ChannelsListItem): Result<ChannelData, ChannelsRepoError> {
        // Only the channel's raw id value is sent, wrapped in ChannelIdDTO; the rest of the list
        // item is not used.
        val dto = ChannelIdDTO(channel.id.value)
        return when (val result = requestExecutor.execute { service.join(dto) }) {
            is RestGatewayResult.Success -> convertToSuccessResult(result.responseBody)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    /**
     * The external id string goes to the service unchanged, and the reply is mapped the same way
     * as in joinChannel.
     */
    suspend fun joinChannelByExternalId(externalId: String): Result<ChannelData, ChannelsRepoError> {
        return when (val result = requestExecutor.execute { service.joinExternal(externalId) }) {
            is RestGatewayResult.Success -> convertToSuccessResult(result.responseBody)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    /**
     * A successful leave discards any response body and reports Unit.
     */
    suspend fun leave(channel: ChannelsListItem): Result<Unit, ChannelsRepoError> {
        val dto = ChannelIdDTO(channel.id.value)
        return when (val result = requestExecutor.execute { service.leave(dto) }) {
            is RestGatewayResult.Success -> Success(Unit)
            is RestGatewayResult.Error -> convertToErrorResult(result)
        }
    }

    /**
     * Kotlin picks the overload by body type: a single ChannelDataDTO here, or a DTO list in the
     * overload below.
     */
    private fun convertToSuccessResult(
        resultData: ChannelDataDTO
    ): Success<ChannelData> {
        return Success(resultData.convertToChannelData())
    }

    private fun convertToSuccessResult(
        resultData: List<ChannelsListItemDTO>,
    ): Success<List<ChannelsListItem>> {
        return Success(resultData.convertToChannelsListItems())
    }

    /**
     * Every gateway error becomes NetworkError carrying the original exception, whatever its
     * cause, so callers cannot tell error kinds apart from this result.
     */
    private fun convertToErrorResult(e: RestGatewayResult.Error): Failure<ChannelsRepoError> {
        return Failure(
            ChannelsRepoError.NetworkError(
                e.exception
            )
        )
    }

    /**
     * Maps element by element, keeping order and size, so an empty list yields an empty list.
     */
    private fun List<ChannelsListItemDTO>.convertToChannelsListItems() = map { it.convertToChannelsListItem() }
}

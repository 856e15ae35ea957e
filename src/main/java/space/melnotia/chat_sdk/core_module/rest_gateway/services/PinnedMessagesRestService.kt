/*
 * Declares Retrofit suspend calls to pin a message, unpin it by pin id and list a channel's pinned
 * messages.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.PinIdDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.PinnedMessageDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.messages.PinMessageRequestBody

internal interface PinnedMessagesRestService {

    /**
     * The returned PinIdDTO carries the pin id, and unpin takes a pin id in its path.
     */
    @POST("messages-pinned")
    suspend fun pin(@Body body: PinMessageRequestBody): PinIdDTO

    @DELETE("messages-pinned/{pin_id}")
    suspend fun unpin(@Path("pin_id") pinId: Int)

    @GET("messages-pinned/channel/{channel_id}")
    suspend fun fetchAll(@Path("channel_id") channelId: Int): List<PinnedMessageDTO>
}

/*
 * Declares Retrofit suspend calls for messages: fetching one page of a channel's messages, sending
 * a message body and deleting a message by its server id.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.MessagesListPageDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.messages.SendMessageRequestBody

internal interface MessagesRestService {

    @GET("messages/channel/{channel_id}")
    suspend fun fetchMessages(
        @Path("channel_id") channelId: Int,
        @Query("before") beforeMessageId: Int?
    ): MessagesListPageDTO

    @POST("messages/send")
    suspend fun send(@Body body: SendMessageRequestBody)

    @DELETE("messages/{server_message_id}")
    suspend fun delete(@Path("server_message_id") serverMessageId: Int)
}

/*
 * Declares Retrofit suspend calls for channels. They list the joined channels and join or leave a
 * channel whose id is sent in the request body. A separate call joins an external channel by a
 * string id.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.ChannelDataDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.ChannelIdDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.ChannelsListItemDTO

internal interface ChannelsRestService {

    @GET("channels")
    suspend fun fetchJoinedChannels(): List<ChannelsListItemDTO>

    @POST("channels/join")
    suspend fun join(@Body body: ChannelIdDTO): ChannelDataDTO

    @POST("channels/leave")
    suspend fun leave(@Body body: ChannelIdDTO)

    /**
     * The id string fills the {ID} segment of the URL path instead of going in a body.
     */
    @POST("channels/join-external/{ID}")
    suspend fun joinExternal(@Path("ID") id: String): ChannelDataDTO
}

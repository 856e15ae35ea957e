/*
 * Declares the Retrofit GET call that loads the chat's initial state from get-initial.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.GET

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.InitialChatDataDTO

internal interface ChatStateRestService {

    @GET("get-initial")
    suspend fun fetchInitialState(): InitialChatDataDTO
}

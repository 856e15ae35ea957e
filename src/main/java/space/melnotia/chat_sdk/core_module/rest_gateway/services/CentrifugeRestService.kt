/*
 * Declares the Retrofit GET call that fetches a token from the centrifuge-token path.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.GET

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.responses.FetchTokenResponse

internal interface CentrifugeRestService {

    @GET("centrifuge-token")
    suspend fun fetchToken(): FetchTokenResponse
}

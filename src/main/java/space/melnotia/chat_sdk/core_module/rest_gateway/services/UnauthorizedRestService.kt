/*
 * Declares the Retrofit sign-in call, which posts a sign-in request body to the login path and
 * returns the parsed response.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.Body
import retrofit2.http.POST

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.auth.SignInRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.responses.SignInResponse

internal interface UnauthorizedRestService {

    @POST("login")
    suspend fun signIn(@Body body: SignInRequestBody): SignInResponse
}

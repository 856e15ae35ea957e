/*
 * Declares Retrofit suspend calls that fetch the current profile, all users, or a chosen subset of
 * users.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.services

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.UserDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.users.FetchSomeUsersRequestBody

internal interface UsersRestService {

    @GET("profile")
    suspend fun fetchMe(): UserDTO

    @GET("users")
    suspend fun fetchAll(): List<UserDTO>

    /**
     * The selection travels in the POST body, and the matching users come back as a list.
     */
    @POST("users/fetch")
    suspend fun fetchSome(
        @Body body: FetchSomeUsersRequestBody
    ): List<UserDTO>
}

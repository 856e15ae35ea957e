/*
 * Fetches users over REST and turns the gateway's outcome into the repository's `Result` type.
 * Each public method passes its service call to the authorized request executor and then branches
 * on the `RestGatewayResult`. On success, the response DTOs are converted to `User` values through
 * the private helpers. On error, the gateway's exception is wrapped as a `NetworkError` failure.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors.users

import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UsersRepoError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.UserDTO
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.users.FetchSomeUsersRequestBody
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UsersRestService

internal class UsersRequestExecutor(
    private val requestExecutor: RestGatewayAuthorizedRequestExecutor,
    private val service: UsersRestService,
) {
    suspend fun fetchMe(): Result<User, UsersRepoError> {
        return when (val result = requestExecutor.execute { service.fetchMe() }) {
            is RestGatewayResult.Success -> result.responseBody.convertToSuccessResult()
            is RestGatewayResult.Error -> result.convertToError()
        }
    }

    suspend fun fetchSome(ids: List<UserId>): Result<List<User>, UsersRepoError> {
        // The ids are unwrapped to their raw values for the request body. An empty list is not
        // short-circuited: it is still sent to the service.
        val body = FetchSomeUsersRequestBody(ids.map { it.value })
        return when (val result = requestExecutor.execute { service.fetchSome(body) }) {
            is RestGatewayResult.Success -> result.responseBody.convertToSuccessResult()
            is RestGatewayResult.Error -> result.convertToError()
        }
    }

    suspend fun fetchAll(): Result<List<User>, UsersRepoError> {
        return when (val result = requestExecutor.execute { service.fetchAll() }) {
            is RestGatewayResult.Success -> result.responseBody.convertToSuccessResult()
            is RestGatewayResult.Error -> result.convertToError()
        }
    }

    /**
     * The helper is picked by receiver type. `fetchSome` and `fetchAll` get this list overload,
     * which keeps element order, and `fetchMe` gets the single-DTO one below.
     */
    private fun List<UserDTO>.convertToSuccessResult(): Success<List<User>> =
        Success(convertToUsers(this))

    private fun UserDTO.convertToSuccessResult(): Success<User> =
        Success(convertToUser())

    /**
     * Every gateway error becomes `NetworkError` carrying the original exception, whatever caused
     * it.
     */
    private fun RestGatewayResult.Error.convertToError(): Failure<UsersRepoError> {
        val usersRepoError = UsersRepoError.NetworkError(exception)
        return Failure(usersRepoError)
    }

    private fun convertToUsers(usersDto: List<UserDTO>): List<User> =
        usersDto.map(UserDTO::convertToUser)
}

/*
 * Implements UsersRepo by passing each fetch straight to a UsersRequestExecutor built from the
 * REST gateway's request executor and users service. It keeps no cache and adds no logic, so each
 * result, success or UsersRepoError, is what the executor returns.
 */
package space.melnotia.chat_sdk.core_module.chat_core.users.users_repo

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UsersRepoError
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.users.UsersRequestExecutor

internal class StockUsersRepo(
    restGateway: RestGateway
) : UsersRepo {
    private val executor = UsersRequestExecutor(
        restGateway.requestExecutor,
        restGateway.users
    )

    override suspend fun fetchMe(): Result<User, UsersRepoError> = executor.fetchMe()

    override suspend fun fetchSome(ids: List<UserId>): Result<List<User>, UsersRepoError> = executor.fetchSome(ids)

    override suspend fun fetchAll(): Result<List<User>, UsersRepoError> = executor.fetchAll()
}

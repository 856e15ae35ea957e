/*
 * Suspending contract for loading users: the current user, a chosen set by id, or all users, each
 * as a Result holding the users or a UsersRepoError.
 */
package space.melnotia.chat_sdk.core_module.chat_core.users.users_repo

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UsersRepoError

interface UsersRepo {

    suspend fun fetchMe(): Result<User, UsersRepoError>

    /**
     * Fetches a discrete set of users
     */
    suspend fun fetchSome(ids: List<UserId>): Result<List<User>, UsersRepoError>

    /**
     * Fetches all users available
     */
    suspend fun fetchAll(): Result<List<User>, UsersRepoError>
}

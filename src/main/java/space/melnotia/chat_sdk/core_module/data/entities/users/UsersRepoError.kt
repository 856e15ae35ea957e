/*
 * Errors from user repository calls; the only case wraps a network exception.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

sealed class UsersRepoError(val exception: Exception) {
    class NetworkError(exception: Exception): UsersRepoError(exception)
}

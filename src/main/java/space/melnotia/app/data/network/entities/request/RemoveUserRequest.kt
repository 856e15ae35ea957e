/*
 * Body for removing a user, carrying only a required password string.
 */
package space.melnotia.app.data.network.entities.request

data class RemoveUserRequest(
    val password: String
)

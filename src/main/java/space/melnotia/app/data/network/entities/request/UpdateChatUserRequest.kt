/*
 * Request body pairing a user id with a username, both nullable.
 */
package space.melnotia.app.data.network.entities.request

data class UpdateChatUserRequest(
	val userId: String?,
	val username: String?
)

/*
 * Sign-up request body with credentials, contact details and a free-form meta map.
 */
package space.melnotia.app.data.network.entities.request

data class SignUpRequest(
	val username: String?,
	val password: String?,
	val email: String?,
	val phone: String?,
	val meta: Map<String, Any>?
)

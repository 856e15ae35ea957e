/*
 * Describes an API error; only message is required, and the other fields default to null or an
 * empty map.
 */
package space.melnotia.app.data.network.entities.response

data class ApiErrorResponse(
    val message: String,
    val throwableMessage: String? = null,
    val errors: Map<String, String> = emptyMap(),
    val responseCode: Int? = null,
    val errorCode: String? = null,
    val error: String? = null
)

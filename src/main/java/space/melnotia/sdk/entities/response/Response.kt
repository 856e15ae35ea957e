/*
 * A plain class, so equality is by identity, holding a success flag, error message and error code
 * text.
 */
package space.melnotia.sdk.entities.response

class Response(
    val isSuccess: Boolean?,
    val errorMessage: String?,
    val errorCodeTextValue: String?
)

package space.melnotia.sdk.entities.response

/**
 * All three fields are nullable, so any of them may be absent.
 */
data class AuthenticationErrorResponse(
    val message: String?,       // Серверная ошибка
    val errorCode: String?,     // Предметная ошибка
    val cause: String?,
)

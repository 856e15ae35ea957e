/*
 * Holds an optional message for each form field, all null by default, and is attached to
 * ExecutionResult.Error.
 */
package space.melnotia.app.domain.results

data class ErrorData(
    val username: String? = null,
    val targetUse: String? = null,
    val referralCode: String? = null,
    val email: String? = null,
    val password: String? = null,
    val phone: String? = null,
    val name: String? = null,
)

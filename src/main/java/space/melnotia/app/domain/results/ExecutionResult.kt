/*
 * A generic outcome that wraps either data or a message with optional field errors.
 */
package space.melnotia.app.domain.results

sealed class ExecutionResult<out Data> {

    class Success<Data>(val data: Data):
        ExecutionResult<Data>()

    /**
     * Error is typed Nothing, so with the covariant Data parameter it can stand in for any
     * ExecutionResult.
     */
    class Error(
        val message: String?,
        val errorData: ErrorData? = null,
    ): ExecutionResult<Nothing>()
}

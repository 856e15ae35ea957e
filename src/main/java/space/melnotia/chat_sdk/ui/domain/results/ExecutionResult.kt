/*
 * Holds a success value or an ExecutionError; covariance lets Error fit any Data.
 */
package space.melnotia.chat_sdk.ui.domain.results

sealed class ExecutionResult<out Data> {
    class Success<out Data>(val data: Data) : ExecutionResult<Data>()
    class Error(val error: ExecutionError) : ExecutionResult<Nothing>()
}

/*
 * Models a REST call outcome as either a Success holding the parsed body or an Error holding an
 * exception. Errors split into HTTP status failures and failures without a usable response.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway

sealed class RestGatewayResult<out ResponseBody> {
    class Success<ResponseBody>(
        val responseBody: ResponseBody,
    ) : RestGatewayResult<ResponseBody>()

    /**
     * Error extends RestGatewayResult<Nothing>, and the type parameter is declared out, so any
     * Error can be used as a RestGatewayResult<T> for any T.
     */
    sealed class Error(
        val exception: Exception,
    ) : RestGatewayResult<Nothing>() {
        class HTTP(
            val data: HTTPErrorData,
            exception: Exception,
        ) : Error(exception = exception)

        /**
         * Failure subtypes only tell the cause apart: IO, timeout, parsing or unknown. Each wraps
         * the exception it was given.
         */
        sealed class Failure(
            exception: Exception,
        ) : Error(exception = exception) {
            class IO(cause: Exception) : Failure(exception = cause)
            class Timeout(cause: Exception)  : Failure(exception = cause)
            class Parsing(cause: Exception) : Failure(exception = cause)
            class Unknown(cause: Exception) : Failure(exception = cause)
        }
    }
}

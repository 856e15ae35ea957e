/*
 * Runs a suspending request on the network dispatcher and turns its outcome into a
 * RestGatewayResult. A returned value becomes Success, and any thrown Exception is mapped by its
 * type to an error variant. Subclasses override execute and reuse this conversion.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.executors

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException

import retrofit2.HttpException

import space.melnotia.chat_sdk.core_module.rest_gateway.HTTPErrorData
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGatewayResult
import space.melnotia.chat_sdk.core_module.utils.dispatchers.SDKDispatchers

internal open class RestGatewayRequestExecutor {

    open suspend fun <ResponseBody> execute(
        request: suspend () -> ResponseBody
    ): RestGatewayResult<ResponseBody> = withContext(SDKDispatchers.network) {
        return@withContext try {
            val result = RestGatewayResult.Success(request())
            result
        } catch (e: Exception) {
            convertExceptionToError(e)
        }
    }

    /**
     * Cancellation is rethrown rather than wrapped so that coroutine cancellation still
     * propagates. The first matching branch wins, and any exception matching none of the listed
     * types becomes Unknown.
     */
    protected fun convertExceptionToError(exception: Exception): RestGatewayResult.Error = when (exception) {
        is CancellationException -> throw exception
        is HttpException -> convertHttpExceptionToRestGatewayError(exception)
        is IOException -> RestGatewayResult.Error.Failure.IO(exception)
        is TimeoutException -> RestGatewayResult.Error.Failure.Timeout(exception)
        is SerializationException -> RestGatewayResult.Error.Failure.Parsing(exception)
        else -> RestGatewayResult.Error.Failure.Unknown(exception)
    }

    private fun convertHttpExceptionToRestGatewayError(
        exception: HttpException
    ): RestGatewayResult.Error {
        // The error body is read as text and is null when the response or its error body is
        // absent; the HTTP status code is kept alongside it.
        val message = exception.response()?.errorBody()?.string()
        return RestGatewayResult.Error.HTTP(
            data = HTTPErrorData(
                code = exception.code(),
                errorBody = message
            ),
            exception = exception
        )
    }
}

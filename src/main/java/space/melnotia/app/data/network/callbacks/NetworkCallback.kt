/*
 * Adapts Retrofit's Callback to success and error hooks. onResponse sends successful bodies to
 * onSuccess with the HTTP code and sends other responses to handleError, which parses the error
 * body into an ApiErrorResponse for onError. Transport failures reach onError with a converted
 * message unless the call was canceled. Implementers must supply only onSuccess(data), and they
 * can override handleError to intercept codes before the plain error path.
 */
package space.melnotia.app.data.network.callbacks

import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.entities.response.ErrorResponseDTO
import space.melnotia.app.data.network.errors.NetworkErrors

interface NetworkCallback<Type : Any?> : Callback<Type> {

    /**
     * This default form drops the code, so an implementer that needs the code overrides this
     * overload.
     */
    fun onSuccess(data: Type, responseCode: Int?) {
        onSuccess(data)
    }

    fun onSuccess(data: Type)

    fun onError(errorResponse: ApiErrorResponse) {}

    override fun onResponse(call: Call<Type>, response: Response<Type>) {
        if (response.isSuccessful) {
            // The unchecked cast passes a null body through unchanged, for example on a reply with
            // no content.
            onSuccess(response.body() as Type, response.code())
        } else {
            handleError(call, response)
        }
    }

    fun handleError(call: Call<Type>, response: Response<Type>) {
        val errorResponse = getApiErrorResponse(response)
        onError(errorResponse)
    }

    override fun onFailure(call: Call<Type>, throwable: Throwable) {
        throwable.printStackTrace()

        // A canceled call reports no error to its caller.
        if (call.isCanceled) return

        val errorDescription = NetworkErrors.convertThrowableToErrorMessage(throwable)
        val errorResponse = ApiErrorResponse(errorDescription, errorDescription)
        onError(errorResponse)
    }

    private fun getApiErrorResponse(response: Response<*>): ApiErrorResponse {
        val defaultErrorMessage = NetworkErrors.getDefaultErrorMessage()
        val responseCode = response.code()
        var apiErrorResponse: ApiErrorResponse
        try {
            // A missing error body jumps to the catch, as does malformed JSON, so the caller gets
            // the default message with the HTTP code.
            val jsonString = response.errorBody()?.string() ?: throw NullPointerException()
            val errorResponse = Gson().fromJson<ErrorResponseDTO>(
                jsonString,
                ErrorResponseDTO::class.java
            )
            val errorMessage = errorResponse.message ?: defaultErrorMessage
            val messagesObject = errorResponse.errors ?: emptyMap()
            val errorDescription = errorResponse.error
            val errorCode = errorResponse.code

            apiErrorResponse = ApiErrorResponse(
                message = errorMessage,
                errors = messagesObject,
                responseCode = responseCode,
                errorCode = errorCode,
                error = errorDescription
            )
        } catch (e: Exception) {
            apiErrorResponse = ApiErrorResponse(defaultErrorMessage, responseCode = responseCode)
        }
        return apiErrorResponse
    }

}

/*
 * Signs a user in with email and password by requesting a token through the API and suspending
 * until the enqueued call's callback answers. On success the token data is stored before the
 * caller resumes with Success(Unit). Errors become ExecutionResult.Error, which carries the server
 * message and per-field ErrorData for the email and password inputs. A 401 response is rebuilt as
 * a not-authorized ApiErrorResponse and passed to the same onError mapping.
 */
package space.melnotia.app.data.repositories.auth

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Response
import space.melnotia.app.R
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.constants.HttpCode
import space.melnotia.app.data.network.entities.request.GetTokenRequest
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.data.network.errors.NetworkErrorMessage
import space.melnotia.app.domain.results.ErrorData
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.utils.resources.ResourcesUtils

class AuthRepository(private val apiService: ApiService) {

    suspend fun signIn(email: String, password: String): ExecutionResult<Unit> =
        suspendCancellableCoroutine { continuation ->

            apiService
                .getToken(
                    GetTokenRequest(
                        clientId = "YOUR_CLIENT_ID",
                        grantType = "password",
                        clientSecret = "YOUR_CLIENT_SECRET",
                        password = password,
                        email = email
                    )
                )
                .enqueue(object : ApiCallback<TokenData>() {

                    override fun onSuccess(data: TokenData?) {
                        // Stores the token before resuming, so code that runs after signIn returns
                        // can already read it from AuthKeyValueStorage. A null body is passed on
                        // unchanged.
                        saveTokenData(data)
                        continuation.resumeIfActive(ExecutionResult.Success(Unit))
                    }

                    // Runs for non-successful HTTP responses; only 401 gets its own handling here.
                    override fun handleError(call: Call<TokenData?>, response: Response<TokenData?>) {
                        val code = response.code()

                        // 401 is reported as a not-authorized error instead of the generic handling
                        if (code == HttpCode.UNAUTHORIZED) {
                            onError(ApiErrorResponse(message = NetworkErrorMessage.NOT_AUTHORIZED.getMessage(), responseCode = code))
                        } else super.handleError(call, response)
                    }

                    override fun onError(errorResponse: ApiErrorResponse) {
                        val message = errorResponse.message
                        // Starts from the field errors the server sent, so fields it did not
                        // mention stay null.
                        var data = createErrorData(errorResponse)

                        // For "invalid_grant", both fields get the same invalid-credentials text
                        // and replace any server field errors, so the email and password inputs
                        // both show it.
                        if (errorResponse.error == "invalid_grant") {
                            val error = ResourcesUtils.getString(R.string.error_invalid_credentials)
                            data = data.copy(
                                email = error,
                                password = error
                            )
                        }

                        continuation.resumeIfActive(ExecutionResult.Error(message, data))
                    }
                })
        }

    /**
     * Reads the "email" and "password" entries with a nullable cast. A missing key gives null, but
     * a non-String value throws ClassCastException.
     */
    private fun createErrorData(errorResponse: ApiErrorResponse) =
        ErrorData(
            email = errorResponse.errors["email"] as String?,
            password = errorResponse.errors["password"] as String?
        )

    private fun saveTokenData(tokenData: TokenData?) {
        AuthKeyValueStorage.saveTokenData(tokenData)
    }
}

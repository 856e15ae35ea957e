/*
 * Activates an invite through the API and turns the callback-based result into a suspended
 * ExecutionResult. Success wraps the returned Space, and errors become ExecutionResult.Error
 * carrying a message for display.
 */
package space.melnotia.app.data.repositories.invites

import java.net.HttpURLConnection
import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.network.api_services.ApiService
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.network.entities.response.ApiErrorResponse
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.utils.resources.ResourcesUtils

class InvitesRepository(
    private val apiService: ApiService
) {
    
    /**
     * Suspends until the enqueued call reports through onSuccess or onError; whichever callback
     * runs resumes the continuation via resumeIfActive.
     */
    suspend fun activateInvite(spaceId: String, roomId: String): ExecutionResult<Space> =
        suspendCancellableCoroutine { continuation ->
            apiService.activateInvite(spaceId, roomId).enqueue(object : ApiCallback<Space>() {
                override fun onSuccess(data: Space?) {
                    continuation.resumeIfActive(ExecutionResult.Success(data) as ExecutionResult<Space>)
                }

                override fun onError(errorResponse: ApiErrorResponse) {
                    // Only a 404 whose errorCode is exactly "not_found" is replaced by the
                    // localized invite-not-found string; a 404 with another errorCode, or a 500,
                    // keeps the server's message.
                    val errorMessage = if (errorResponse.responseCode == HttpURLConnection.HTTP_NOT_FOUND &&
                        errorResponse.errorCode == "not_found"
                    ) {
                        ResourcesUtils.getString(R.string.error_invite_not_found)
                    } else {
                        errorResponse.message
                    }
                    continuation.resumeIfActive(ExecutionResult.Error(errorMessage))
                }
            })
        }
    
}

/*
 * Gets and caches a Centrifuge auth token for a meeting room participant. fetchToken returns the
 * held token if there is one. Otherwise it asks RoomAuthenticationModel for authentication data
 * for meetingRoomData and stores the centrifugeToken from it. A failed request is retried after a
 * two-second pause until the tries run out. invalidateCurrentToken clears the cache, so the next
 * fetchToken requests a fresh token.
 */
package space.melnotia.app.auth.centrifuge

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import space.melnotia.app.auth.Authenticator
import space.melnotia.app.common.Failure
import space.melnotia.app.common.Result
import space.melnotia.app.common.Success
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthenticatorError
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel

class RoomCentrifugeAuthenticator(
    private val meetingRoomData: MeetingRoomData,
    private val roomAuthenticationModel: RoomAuthenticationModel
) : Authenticator {

    private companion object {
        private const val TAG = "RoomCentrifugeAuthenticator"

        /**
         * Pause before each retry: two seconds, which is 2000 milliseconds.
         */
        val DELAY_BETWEEN_REQUESTS_IN_MILLIS = TimeUnit.SECONDS.toMillis(2)

        const val MAX_TRY_COUNT_TO_FETCH_TOKEN = 3
    }

    /**
     * Cached token; null means the next fetch must go to the model.
     */
    private var authToken: AuthToken? = null

    override fun invalidateCurrentToken() {
        logDebug(LDLogger, TAG, "$this invalidating current token")
        authToken = null
    }

    override suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> {
        return tryToFetchToken(maxTryCount = MAX_TRY_COUNT_TO_FETCH_TOKEN)
    }

    /**
     * With maxTryCount = 3 and every request failing, this makes a request, pauses, requests,
     * pauses, requests, then returns Failure. That is three requests and two pauses. A value of 1
     * makes a single request with no retry.
     */
    suspend fun tryToFetchToken(maxTryCount: Int): Result<AuthToken, AuthenticatorError> {
        // A held token skips the request entirely until invalidateCurrentToken clears it.
        authToken?.let {
            logDebug(LDLogger, TAG, "$this returning existing token")

            return Success(it)
        }

        logDebug(LDLogger, TAG, "$this fetching a new token")

        return when (val result = roomAuthenticationModel.fetchParticipantAuthenticationData(
            meetingRoomData
        )) {
            is ParticipantAuthenticationExecutionResult.Success -> {
                val authToken = AuthToken(result.authenticationData.centrifugeToken)

                logDebug(LDLogger, TAG, "$this returning a new token")

                // Caching here lets later calls reuse the token.
                this.authToken = authToken

                Success(authToken)
            }
            is ParticipantAuthenticationExecutionResult.Error -> {
                val errorMessage = result.message

                logError(LDLogger, TAG, "$this failed to fetch new token with error: $errorMessage")

                val nextTryCount = maxTryCount - 1

                // When no tries remain, retrying stops and the last error message is returned.
                if (nextTryCount == 0) {
                    Failure(AuthenticatorError.Error(errorMessage))
                } else {
                    delay(DELAY_BETWEEN_REQUESTS_IN_MILLIS)

                    tryToFetchToken(maxTryCount = nextTryCount)
                }
            }
        }
    }
}

/*
 * Gets and caches an instant-events auth token for a user waiting to enter a room. fetchToken
 * returns the held token if there is one. Otherwise it joins the waiting room through
 * WaitingRoomModel with room and roomUser, and wraps the returned waiting-room token as an
 * AuthToken. A failed join is retried after a two-second pause until the tries run out.
 * invalidateCurrentToken clears the cache, so the next fetchToken joins again.
 */
package space.melnotia.app.auth.centrifuge

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import space.melnotia.app.auth.Authenticator
import space.melnotia.app.common.Failure
import space.melnotia.app.common.Result
import space.melnotia.app.common.Success
import space.melnotia.app.data.entities.auth.WaitingRoomToken
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthenticatorError
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.waiting_room.WaitingRoomModel

class WaitingRoomInstantEventAuthenticator(
    private val room: Room,
    private val roomUser: User,
    private val waitingRoomModel: WaitingRoomModel
) : Authenticator {

    private companion object {
        private const val TAG = "WaitingRoomInstantEventAuthenticator"

        val DELAY_BETWEEN_REQUESTS_IN_MILLIS = TimeUnit.SECONDS.toMillis(2)

        const val MAX_TRY_COUNT_TO_FETCH_TOKEN = 3
    }

    /**
     * Cached token; null means the next fetch must join the waiting room again.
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
     * Starting from 3, a join that keeps failing is tried three times with two pauses between,
     * then Failure is returned. Each retry rechecks the cache first.
     */
    private suspend fun tryToFetchToken(maxTryCount: Int): Result<AuthToken, AuthenticatorError> {
        authToken?.let {
            logDebug(LDLogger, TAG, "$this returning existing token")

            return Success(it)
        }

        logDebug(LDLogger, TAG, "$this fetching a new token")

        return when (val result = waitingRoomModel.joinWaitingRoom(room, roomUser)) {
            is ExecutionResult.Success<*> -> {
                // The cast expects the success data to be a WaitingRoomToken; any other type
                // throws ClassCastException.
                val authToken = AuthToken((result.data as WaitingRoomToken).token)

                logDebug(LDLogger, TAG, "$this returning a new token")

                this.authToken = authToken

                Success(authToken)
            }
            is ExecutionResult.Error -> {
                // A null error message becomes an empty string, so the logged and returned error
                // always has text.
                val errorMessage = result.message ?: ""

                logError(LDLogger, TAG, "$this failed to fetch new token with error: $errorMessage")

                val nextTryCount = maxTryCount - 1

                // When no tries remain, the last error message is returned as Failure.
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

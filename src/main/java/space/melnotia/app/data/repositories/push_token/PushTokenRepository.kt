/*
 * Keeps the device push token in preferences storage and fetches a fresh one from Firebase Cloud
 * Messaging. clearPushToken asks Firebase to delete the token and then wipes the stored copy, and
 * requestFirebaseToken suspends until Firebase answers.
 */
package space.melnotia.app.data.repositories.push_token

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.database.PushTokenPreferencesStorage
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive

class PushTokenRepository(private val pushTokenPreferencesStorage: PushTokenPreferencesStorage) {

    fun savePushToken(pushToken: String) {
        pushTokenPreferencesStorage.savePushToken(pushToken)
    }

    fun getPushToken(): String? {
        return pushTokenPreferencesStorage.getPushToken()
    }

    fun clearPushToken() {
        FirebaseMessaging.getInstance().deleteToken()
        pushTokenPreferencesStorage.clear()
    }
    
    /**
     * This never returns Error: a failed or unsuccessful token task resumes with Success(null), so
     * callers must treat null as no token. A failure can reach both listeners, and both resume
     * with the same value.
     */
    suspend fun requestFirebaseToken(): ExecutionResult<String?> =
        suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resumeIfActive(ExecutionResult.Success(task.result))
                    } else {
                        // ignore this push token errors
                        continuation.resumeIfActive(ExecutionResult.Success(null))
                    }
                }
                .addOnFailureListener {
                    continuation.resumeIfActive(ExecutionResult.Success(null))
                }
        }
    
}

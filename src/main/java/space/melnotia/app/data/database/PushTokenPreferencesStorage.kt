/*
 * Keeps a single push token string in its own preferences file. Get and save work on one key, and
 * clear empties the whole file through clearImmediately.
 */
package space.melnotia.app.data.database

import space.melnotia.extensions.SharedPreferencesStorage

class PushTokenPreferencesStorage {

    private companion object {

        const val PREFERENCE_NAME = "PUSH_TOKEN_SHARED_PREFERENCES"

        const val PUSH_TOKEN = "PUSH_TOKEN"
    }

    private val storage = SharedPreferencesStorage(PREFERENCE_NAME)

    fun getPushToken(): String? = storage.getStringValue(PUSH_TOKEN)

    fun savePushToken(pushToken: String) = storage.setValue(PUSH_TOKEN, pushToken)

    fun clear() = storage.clearImmediately()
}

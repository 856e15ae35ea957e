/*
 * Keeps the access and refresh tokens as two separate string fields in the "AUTH" preferences.
 * saveTokenData splits a TokenData into per-field writes, and getTokenData joins them again, so
 * each token can be missing on its own.
 */
package space.melnotia.app.data.database

import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.extensions.SharedPreferencesStorage

object AuthKeyValueStorage {

    private const val ACCESS_TOKEN = "accessToken"

    private const val REFRESH_TOKEN = "refreshToken"

    private val storage = SharedPreferencesStorage("AUTH")

    fun saveTokenData(tokenData: TokenData?) {
        // The refresh token is written before the access token. A null tokenData removes both
        // fields.
        saveRefreshToken(tokenData?.refreshToken)
        saveAccessToken(tokenData?.accessToken)
    }

    /**
     * Both tokens are always read again, so the returned TokenData exists even when nothing is
     * stored.
     */
    fun getTokenData(): TokenData = TokenData(
        accessToken = getAccessToken(),
        refreshToken = getRefreshToken()
    )

    fun clear() = storage.clear()

    private fun saveAccessToken(accessToken: String?) {
        // Null and empty are treated alike: the key is removed, so an empty token is never stored.
        if (accessToken.isNullOrEmpty()) {
            storage.removeField(ACCESS_TOKEN)
        } else {
            storage.setValue(ACCESS_TOKEN, accessToken)
        }
    }

    private fun saveRefreshToken(refreshToken: String?) {
        if (refreshToken.isNullOrEmpty()) {
            storage.removeField(REFRESH_TOKEN)
        } else {
            storage.setValue(REFRESH_TOKEN, refreshToken)
        }
    }

    private fun getAccessToken(): String? = storage.getStringValue(ACCESS_TOKEN)

    private fun getRefreshToken(): String? = storage.getStringValue(REFRESH_TOKEN)
}

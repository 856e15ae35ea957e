/*
 * Single operation that stores a push token given as a string.
 */
package space.melnotia.app.mvp.models.push_token

interface PushTokenModel {
    fun savePushToken(token: String)
}

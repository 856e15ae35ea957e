/*
 * Wraps the nullable user token from a chat token response.
 */
package space.melnotia.app.data.network.entities.response.chat

data class ChatUserTokenResponse(val userToken: String?)

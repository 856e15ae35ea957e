/*
 * Holds the single nullable token from a waiting-room authentication response.
 */
package space.melnotia.app.data.network.entities.response.auth

data class WaitingRoomAuthenticationDataResponse(
    val token: String?
)

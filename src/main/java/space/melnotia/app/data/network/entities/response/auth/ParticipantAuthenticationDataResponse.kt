/*
 * Holds the nullable signaling and centrifuge tokens from a participant authentication response.
 */
package space.melnotia.app.data.network.entities.response.auth

data class ParticipantAuthenticationDataResponse(
    val signalingToken: String?,
    val centrifugeToken: String?
)

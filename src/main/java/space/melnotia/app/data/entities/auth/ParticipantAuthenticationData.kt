/*
 * Groups a signaling token and a centrifuge token as one non-null pair.
 */
package space.melnotia.app.data.entities.auth

data class ParticipantAuthenticationData(
    val signalingToken: String,
    val centrifugeToken: String
)

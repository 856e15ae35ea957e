package space.melnotia.app.data.entities.auth

/**
 * Token the server gives for the waiting room; it authorizes the instant events connection there.
 */
data class WaitingRoomToken(
    val token: String
)

package space.melnotia.app.data.entities.room

/**
 * The participant record the server creates for the local user in a space; its id is what the
 * signaling token and join requests are asked for.
 */
data class Participant(
    val id: String
)

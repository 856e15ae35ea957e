/*
 * Carries the same two ids as a space invite, plus a room alias.
 */
package space.melnotia.app.data.entities

data class SpeakerInvite(
    val spaceId: String,
    val inviteId: String,
    val roomAlias: String
)

/*
 * Holds an invite id together with the id of its space.
 */
package space.melnotia.app.data.entities

data class SpaceInvite(
    val spaceId: String,
    val inviteId: String
)

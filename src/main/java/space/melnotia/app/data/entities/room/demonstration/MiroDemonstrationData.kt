/*
 * Payload for MiroDemonstration: optional view and access link URLs.
 */
package space.melnotia.app.data.entities.room.demonstration

data class MiroDemonstrationData(
    val viewLinkUrl: String?,
    val accessLinkUrl: String?
)

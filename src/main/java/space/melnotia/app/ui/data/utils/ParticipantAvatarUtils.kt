/*
 * Chooses the participant avatar size: SMALL while a demonstration is present, otherwise LARGE.
 */
package space.melnotia.app.ui.data.utils

import space.melnotia.app.ui.data.entities.room.ParticipantAvatarSize

class ParticipantAvatarUtils {
    fun resolveAvatarSize(hasDemonstration: Boolean): ParticipantAvatarSize {
        return if (hasDemonstration) ParticipantAvatarSize.SMALL else ParticipantAvatarSize.LARGE
    }
}

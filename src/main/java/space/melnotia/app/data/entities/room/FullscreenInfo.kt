/*
 * Pairs a participant id with visibility and animation flags, all non-null.
 */
package space.melnotia.app.data.entities.room

data class FullscreenInfo(
    val participantId: ParticipantId,
    val isVisible: Boolean,
    val isAnimationRequired: Boolean
)

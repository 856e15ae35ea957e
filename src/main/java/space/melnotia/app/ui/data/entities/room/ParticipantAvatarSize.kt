/*
 * Avatar dimensions in dp: square 64 for LARGE, 33 for SMALL.
 */
package space.melnotia.app.ui.data.entities.room

enum class ParticipantAvatarSize(val widthInDp: Int, val heightInDp: Int) {
    LARGE(64, 64),
    SMALL(33, 33)
}

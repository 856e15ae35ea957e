/*
 * Enumerates two room events, raised hand and screen sharing, as sound triggers.
 */
package space.melnotia.app.ui.data.entities.room

enum class SoundTrigger {
    RAISED_HAND,
    SCREEN_SHARING
}

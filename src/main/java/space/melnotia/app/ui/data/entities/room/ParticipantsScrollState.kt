/*
 * Scroll phase of the participants view, one of four fixed states.
 */
package space.melnotia.app.ui.data.entities.room

enum class ParticipantsScrollState {
    IDLE,
    DRAGGING,
    SETTLING,
    UNKNOWN,
}

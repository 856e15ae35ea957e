/*
 * Names two kinds of participant page and carries no other data.
 */
package space.melnotia.app.data.entities.room

enum class ParticipantPageType {

    CURRENT,

    ACTIVE
}

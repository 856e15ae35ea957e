/*
 * Immutable create room screen state: its field set, plus a flag for whether continuing is
 * allowed, which defaults to false.
 */
package space.melnotia.app.ui.data.entities.create_room

import space.melnotia.app.ui.fields.field_sets.create_room.CreateRoomFieldSet

data class CreateRoomScreenData(
    val fieldSet: CreateRoomFieldSet,
    val canContinue: Boolean = false
)

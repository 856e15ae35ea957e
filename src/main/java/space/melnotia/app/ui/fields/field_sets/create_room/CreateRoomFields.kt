/*
 * Keys under which CreateRoomFieldSet registers and looks up its two fields.
 */
package space.melnotia.app.ui.fields.field_sets.create_room

enum class CreateRoomFields {
    NAME, ROOM_TYPE
}

/*
 * Wraps the room permissions, which are null when the JSON omits them.
 */
package space.melnotia.app.data.entities.static_info

data class Permission(val room: RoomTypePermission?)

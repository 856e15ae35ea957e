/*
 * Pairs the role permissions for conference rooms and webinar rooms; either may be null.
 */
package space.melnotia.app.data.entities.static_info

data class RoomTypePermission(
    val conference: RolePermission?,
    val webinar: RolePermission?
)

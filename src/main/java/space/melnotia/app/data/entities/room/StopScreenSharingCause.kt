/*
 * Reasons screen sharing stops: room disconnect, admin action or missing permission.
 */
package space.melnotia.app.data.entities.room

enum class StopScreenSharingCause {
    DISCONNECT_FROM_ROOM,
    FORCED_BY_ADMIN,
    NO_PERMISSION;
}

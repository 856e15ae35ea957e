/*
 * Decides whether the local participant may publish camera video, from the room settings and the
 * local peer's media permission list. The permission list decides whenever it is present. The
 * room's camera flag is consulted only when the list is null, and even then only for rooms where
 * isUserOrGuest holds; every other case allows the camera.
 */
package space.melnotia.app.data.entities.room.access

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.extensions.isUserOrGuest
import space.melnotia.sdk.entities.permission.PermissionMediaLabel

class CameraAccess(
    val room: Room? = null,
    val permissions: List<PermissionMediaLabel>? = null
) {
    constructor(meetingRoomData: MeetingRoomData) : this(
        meetingRoomData.room,
        meetingRoomData.localPeerPermissions
    )

    /**
     * A non-null empty permission list yields false here, so access is denied even when the room
     * allows the camera.
     */
    fun hasCameraAccess(): Boolean = hasPermissionForCameraPublishing() ?: isCameraPublishingAllowed()

    private fun isCameraPublishingAllowed(): Boolean {
        return if (room != null && room.isUserOrGuest()) {
            room.isCameraPublishingAllowed != false
        } else {
            true
        }
    }

    private fun hasPermissionForCameraPublishing(): Boolean? {
        return permissions?.contains(PermissionMediaLabel.CAMERA)
    }
}

/*
 * Decides whether the local participant may publish microphone audio. The peer's permission list,
 * when present, is the only input that counts. When it is null, the room's microphone flag
 * decides, but only for rooms where isUserOrGuest holds; everything else is allowed.
 */
package space.melnotia.app.data.entities.room.access

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.extensions.isUserOrGuest
import space.melnotia.sdk.entities.permission.PermissionMediaLabel

class MicrophoneAccess(
    val room: Room? = null,
    val permissions: List<PermissionMediaLabel>? = null
) {

    constructor(meetingRoomData: MeetingRoomData) : this(
        meetingRoomData.room,
        meetingRoomData.localPeerPermissions
    )

    /**
     * An empty but non-null permission list denies access, because contains returns false rather
     * than null.
     */
    fun hasMicrophoneAccess(): Boolean = hasPermissionForMicrophonePublishing() ?: isMicrophonePublishingAllowed()

    private fun hasPermissionForMicrophonePublishing(): Boolean? {
        return permissions?.contains(PermissionMediaLabel.MICROPHONE)
    }

    private fun isMicrophonePublishingAllowed(): Boolean {
        return if (room != null && room.isUserOrGuest()) {
            // A null flag counts as allowed; only an explicit false denies.
            room.isMicrophonePublishingAllowed != false
        } else {
            true
        }
    }
}

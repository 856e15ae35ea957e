/*
 * Combines the room settings, tariff plan, feature permission and the local peer's media
 * permissions into screen sharing checks. hasScreenSharing covers the feature and the room switch.
 * isScreenSharingAvailable adds runtime facts that the caller passes in: an existing local screen
 * source, session state and the count of remote demonstrations. Publishing rights come from the
 * peer permission list when it exists, and otherwise from the room flag for rooms where
 * isUserOrGuest holds.
 */
package space.melnotia.app.data.entities.room.access

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.extensions.canUseScreenSharingOrDefault
import space.melnotia.app.data.extensions.isUserOrGuest
import space.melnotia.sdk.entities.permission.PermissionMediaLabel

class ScreenSharingAccess(
    val room: Room? = null,
    val currentTariffPlan: TariffPlan? = null,
    val featurePermission: FeaturePermission? = null,
    val peerPermissions: List<PermissionMediaLabel>? = null
) {
    constructor(meetingRoomData: MeetingRoomData) : this(
        meetingRoomData.room,
        meetingRoomData.currentTariffPlan,
        meetingRoomData.featurePermission,
        meetingRoomData.localPeerPermissions
    )

    /**
     * A null room, or a null isScreenSharingAllowed, counts as allowed by the room.
     */
    fun hasScreenSharing(): Boolean = canUseScreenSharing() && isScreenSharingAllowed()

    /**
     * A local screen source already present returns true at once. Otherwise the session must be
     * active, access granted and remote demonstrations below the limit. For example, with a limit
     * of 2, one remote demonstration gives true and two give false.
     */
    fun isScreenSharingAvailable(
        hasLocalParticipantScreenSharingVideoSource: Boolean,
        isChannelSessionActive: Boolean,
        totalNumberOfRemoteDemonstrations: Int
    ): Boolean {
        return hasLocalParticipantScreenSharingVideoSource || (isChannelSessionActive
                && hasScreenSharingAccess()
                && hasRemoteDemonstrationsLimitBeenReached(totalNumberOfRemoteDemonstrations))
    }

    fun hasScreenSharingAccess(): Boolean = hasPermissionForScreenMediaPublishing() ?: isScreenMediaPublishingAllowed()

    private fun canUseScreenSharing() = featurePermission.canUseScreenSharingOrDefault()

    private fun isScreenSharingAllowed(): Boolean {
        return room?.isScreenSharingAllowed ?: true
    }

    private fun hasPermissionForScreenMediaPublishing(): Boolean? {
        // Both screen labels are required. A list holding only SCREEN_VIDEO yields false rather
        // than null, so the room flag is never consulted.
        return peerPermissions?.containsAll(
            listOf(
                PermissionMediaLabel.SCREEN_AUDIO,
                PermissionMediaLabel.SCREEN_VIDEO
            )
        )
    }

    private fun isScreenMediaPublishingAllowed(): Boolean {
        return if (room != null && room.isUserOrGuest()) {
            room.isScreenMediaPublishingAllowed != false
        } else {
            true
        }
    }

    // Returns true while the number of remote demonstrations is still below the plan's limit
    private fun hasRemoteDemonstrationsLimitBeenReached(totalNumberOfRemoteDemonstrations: Int): Boolean {
        // If the plan, its restrictions or the limit is missing, the limit is 1, so any existing
        // remote demonstration blocks a new one.
        val maxNumberOfDemonstrations = currentTariffPlan?.restrictions?.maxNumberOfDemonstrations?.value
            ?: DEFAULT_MAX_NUMBER_OF_DEMONSTRATIONS

        return totalNumberOfRemoteDemonstrations < maxNumberOfDemonstrations
    }

    private companion object {
        @Deprecated("doesn't make any effects in the logic")
        const val DEFAULT_MAX_NUMBER_OF_DEMONSTRATIONS = 1
    }
}

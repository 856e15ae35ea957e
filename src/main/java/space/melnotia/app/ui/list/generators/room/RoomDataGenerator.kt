/*
 * Turns a MeetingRoomData snapshot into paged grid content for the room screen.
 * createParticipantPages builds an optional local participant and the participants of every remote
 * peer through LocalParticipantGenerator and RemoteParticipantGenerator. It sorts them with one
 * comparator and cuts them into ParticipantPage chunks. The page size and column count come from
 * integer resources chosen by room type and demonstration state. The two fullscreen methods build
 * a single participant outside that paging path, and hasDemonstration is recomputed from the same
 * data at each step, so the steps of one call agree.
 */
package space.melnotia.app.ui.list.generators.room

import kotlin.comparisons.compareBy
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.ui.data.entities.room.LocalParticipant
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantPage
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.utils.resources.ResourcesUtils

class RoomDataGenerator {

    fun createParticipantPages(meetingRoomData: MeetingRoomData): List<ParticipantPage> {
        val localParticipant = createLocalParticipantIfNeed(meetingRoomData)
        val remoteParticipants = createRemoteParticipants(meetingRoomData)
        // The local participant goes first, and filterNotNull drops it when it is not shown;
        // sortedWith is stable, so on a full comparator tie the local participant stays ahead of
        // the remote ones.
        val participants = listOf(localParticipant).plus(remoteParticipants).filterNotNull()
        return createParticipantPages(participants, meetingRoomData)
    }

    /**
     * Unlike the grid path, this skips the visibility check and always passes hasDemonstration =
     * false, whatever demonstration is displayed.
     */
    fun createLocalParticipantForFullscreen(meetingRoomData: MeetingRoomData) =
        LocalParticipantGenerator().createLocalParticipant(
            meetingRoomData = meetingRoomData,
            hasDemonstration = false
        )

    fun createRemoteParticipantForFullscreen(participantId: ParticipantId, meetingRoomData: MeetingRoomData): RemoteParticipant? {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)
        // The peer is looked up by the SDK-side id, and an unknown id yields null rather than a
        // participant; a peer with no entry in remotePeerVolumes gets a null volume.
        val peer = meetingRoomDataWrapper.findPeerByParticipantId(participantId.sdkParticipantId) ?: return null
        val remotePeerVolume = meetingRoomData.remotePeerVolumes[peer.id]
        return RemoteParticipantGenerator().createRemoteParticipantForFullscreen(
            peer = peer,
            peerVolume = remotePeerVolume,
            participantId = participantId
        )
    }

    private fun createLocalParticipantIfNeed(meetingRoomData: MeetingRoomData): LocalParticipant? {
        if (!needToShowLocalParticipant(meetingRoomData)) return null

        val hasDemonstration = hasDemonstration(meetingRoomData)
        return LocalParticipantGenerator().createLocalParticipant(
            meetingRoomData = meetingRoomData,
            hasDemonstration = hasDemonstration
        )
    }

    private fun createRemoteParticipants(meetingRoomData: MeetingRoomData): List<RemoteParticipant> {
        val hasDemonstration = hasDemonstration(meetingRoomData)
        // Each peer maps to a list of participants, which flatten merges into one list in
        // remotePeers iteration order.
        return RemoteParticipantGenerator().run {
            meetingRoomData.remotePeers.map { entry ->
                val peer = entry.value
                val remotePeerVolume = meetingRoomData.remotePeerVolumes[peer.id]
                createRemoteParticipantsForPage(
                    peer = peer,
                    peerVolume = remotePeerVolume,
                    hasDemonstration = hasDemonstration
                )
            }.flatten()
        }
    }

    private fun createParticipantPages(
        participants: List<Participant>,
        meetingRoomData: MeetingRoomData
    ): List<ParticipantPage> {
        val roomType = meetingRoomData.room.type
        val hasDemonstration = hasDemonstration(meetingRoomData)
        val participantPageSize = getParticipantPageSize(roomType, hasDemonstration)
        val participantPageColumnQuantity = getParticipantPageColumnQuantity(roomType, hasDemonstration)

        // chunked needs a page size above zero and throws otherwise. With a size of 4, ten sorted
        // participants give pages of 4, 4 and 2, numbered 0, 1 and 2, and no participants give no
        // pages.
        return participants
            .sortedWith(getUIParticipantsComparator())
            .chunked(participantPageSize)
            .mapIndexed { index, gridCellParticipants ->
                ParticipantPage(
                    participants = gridCellParticipants.toMutableList(),
                    pageColumnQuantity = participantPageColumnQuantity,
                    pageMaxSize = participantPageSize,
                    pageNumber = index,
                    hasWebViewDemonstration = hasDemonstration
                )
            }
    }

    /**
     * True only for the three listed demonstration types whose data and link field are present and
     * non-empty; null data or an empty link counts as no demonstration.
     */
    private fun hasDemonstration(meetingRoomData: MeetingRoomData) =
        when (val demonstration = meetingRoomData.displayedDemonstration) {
            is Demonstration.BroadcastDemonstration -> demonstration.data?.embedAlias.isNullOrEmpty().not()
            is Demonstration.MicroDemonstration -> demonstration.data?.visitorsLink.isNullOrEmpty().not()
            is Demonstration.MiroDemonstration -> demonstration.data?.accessLinkUrl.isNullOrEmpty().not()
            else -> false
        }

    private fun getParticipantPageSize(roomType: RoomType?, hasDemonstration: Boolean) =
        if (hasDemonstration) {
            R.integer.participant_page_size_for_lesson_with_demonstration
        } else {
            if (roomType == RoomType.WEBINAR) {
                R.integer.participant_page_size_for_webinar
            } else {
                R.integer.participant_page_size_for_lesson
            }
        }
            .let { ResourcesUtils.getInteger(it) }


    private fun getParticipantPageColumnQuantity(roomType: RoomType?, hasDemonstration: Boolean) =
        if (hasDemonstration) {
            R.integer.participant_page_column_quantity_for_lesson_with_demonstration
        } else {
            if (roomType == RoomType.WEBINAR) {
                R.integer.participant_page_column_quantity_for_webinar
            } else {
                R.integer.participant_page_column_quantity_for_lesson
            }
        }
            .let { ResourcesUtils.getInteger(it) }


    // Screen sharers first, then participants with camera, then moderators, then by connection time
    private fun getUIParticipantsComparator() =
        compareBy<Participant>(
            {
                // A remote participant counts as sharing if it has screen-sharing video, even when
                // isScreenSharingOn is false. compareBy sorts false before true, so the negation
                // puts sharers first.
                val isRemoteParticipantWithScreenSharing = (it as? RemoteParticipant)?.hasVideoFromScreenSharing == true
                !(isRemoteParticipantWithScreenSharing || it.isScreenSharingOn)
            },
            {
                val isRemoteParticipantWithCamera = (it as? RemoteParticipant)?.hasVideoFromCamera == true
                !(isRemoteParticipantWithCamera || it.isCameraOn)
            },
            {
                !it.isModerator
            },
            {
                // Reached only when the three flags tie, and a lower connectionTimeInMillis sorts
                // first. Example: a screen sharer with no camera precedes a moderator with a
                // camera, while two equal moderators order by who connected earlier.
                it.connectionTimeInMillis
            },
        )

    private fun needToShowLocalParticipant(meetingRoomData: MeetingRoomData): Boolean {
        // The local participant is shown only when the feature permission allows self in grid and
        // isLocalUserOutOfScreen is false.
        val residentCanBeParticipant = meetingRoomData.featurePermission.canShowSelfInGridOrDefault()
        if (residentCanBeParticipant.not()) return false
        return residentCanBeParticipant && meetingRoomData.isLocalUserOutOfScreen.not()
    }
}

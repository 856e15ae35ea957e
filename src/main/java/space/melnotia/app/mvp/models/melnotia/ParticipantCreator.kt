/*
 * Creates the local participant for a meeting room through the participant repository. The
 * creation data combines the room name and avatar from MeetingRoomDataWrapper, a client id from
 * UniqueClientIdStorage, and a host-or-audience role taken from the cached feature permissions.
 * The same role rule appears in MelnoTiaModelProd.getRole, so the created participant and the
 * channel connection agree.
 */
package space.melnotia.app.mvp.models.melnotia

import space.melnotia.app.data.database.UniqueClientIdStorage
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.network.entities.request.ParticipantCreationData
import space.melnotia.app.data.repositories.participant.ParticipantRepository
import space.melnotia.app.data.repositories.static_info.StaticInfoRepository
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult
import space.melnotia.sdk.entities.Role

class ParticipantCreator(
    private val participantRepository: ParticipantRepository,
    private val staticInfoRepository: StaticInfoRepository
) {

    suspend fun createLocalParticipant(meetingRoomData: MeetingRoomData): CreateParticipantExecutionResult {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)
        // The space id comes from the wrapper, not from the room directly.
        val spaceId = meetingRoomDataWrapper.spaceId
        val participantCreationData = createParticipantCreationData(meetingRoomData)

        return participantRepository.createParticipantInSpace(spaceId, participantCreationData)
    }

    private fun createParticipantCreationData(
        meetingRoomData: MeetingRoomData
    ): ParticipantCreationData {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)
        val clientUid = UniqueClientIdStorage.getClientId()

        val room = meetingRoomData.room
        val permissions = staticInfoRepository.getCachedFeaturePermissions(room.role, room.type)
        // Users who may not show themselves in the grid join as audience
        val role = if (permissions.canShowSelfInGridOrDefault()) Role.HOST else Role.AUDIENCE

        // Arguments are positional, so they must keep the order of ParticipantCreationData's
        // constructor.
        return ParticipantCreationData(
            meetingRoomDataWrapper.usernameInRoom,
            role.toString(),
            meetingRoomDataWrapper.roomId,
            meetingRoomDataWrapper.getUserAvatarUrl(),
            clientUid
        )
    }
}

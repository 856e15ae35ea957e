/*
 * Implements the room authentication model by handing the meeting room data straight to the
 * participant authentication repository. It returns that result unchanged and adds no caching,
 * mapping or error handling of its own.
 */
package space.melnotia.app.mvp.models.room.auth

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.repositories.auth.ParticipantAuthenticationRepository
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult

class RoomAuthenticationModelProd(
    private val participantAuthenticationRepository: ParticipantAuthenticationRepository,
) : RoomAuthenticationModel {

    override suspend fun fetchParticipantAuthenticationData(meetingRoomData: MeetingRoomData): ParticipantAuthenticationExecutionResult =
        participantAuthenticationRepository.getParticipantAuthenticationData(meetingRoomData = meetingRoomData)
}

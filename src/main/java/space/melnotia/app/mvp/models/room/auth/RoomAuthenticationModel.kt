/*
 * Declares the one suspending call that turns meeting room data into a participant authentication
 * result.
 */
package space.melnotia.app.mvp.models.room.auth

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult

interface RoomAuthenticationModel {
    suspend fun fetchParticipantAuthenticationData(meetingRoomData: MeetingRoomData): ParticipantAuthenticationExecutionResult
}

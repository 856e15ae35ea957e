package space.melnotia.app.ui.fragments.room

import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentRoomInfo
import space.melnotia.app.data.entities.room.MeetingRoomData

/**
 * Current call and local participant may be absent, so their fields become null; room and user
 * fields are always filled.
 */
private fun MeetingRoomData.convertToQualityAssessmentRoomInfo() =
  QualityAssessmentRoomInfo(
    roomType = room.type,
    roomCurrentCallId = roomCurrentCall?.id,
    roomCallStartTime = roomCurrentCall?.startTime,
    roomId = room.id,
    senderUserId = roomUser.id,
    spaceId = room.spaceId,
    participantId = localParticipant?.id
  )

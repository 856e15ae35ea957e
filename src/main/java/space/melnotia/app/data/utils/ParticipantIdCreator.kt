/*
 * Builds ParticipantId values for three kinds of participant: the local one, which needs no
 * arguments, and remote or remote screen-sharing participants, whose string id is passed through
 * unchanged.
 */
package space.melnotia.app.data.utils

import space.melnotia.app.data.entities.room.ParticipantId

class ParticipantIdCreator {

    fun createLocalParticipantId(): ParticipantId {
        return ParticipantId.LocalParticipantId
    }

    fun createRemoteParticipantId(participantId: String): ParticipantId {
        return ParticipantId.RemoteParticipantId(id = participantId)
    }

    fun createRemoteScreenSharingParticipantId(participantId: String): ParticipantId {
        return ParticipantId.RemoteScreenSharingParticipantId(id = participantId)
    }
}

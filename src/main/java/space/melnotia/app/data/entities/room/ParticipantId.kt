/*
 * Models a call participant as the single local one, a remote one or a remote screen share, each
 * exposing its raw id as sdkParticipantId.
 */
package space.melnotia.app.data.entities.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ParticipantId(val sdkParticipantId: String) : Parcelable {

    @Parcelize
    data object LocalParticipantId : ParticipantId(LOCAL_PARTICIPANT)

    @Parcelize
    data class RemoteParticipantId(val id: String) : ParticipantId(id)

    @Parcelize
    data class RemoteScreenSharingParticipantId(val id: String) : ParticipantId(id)

    private companion object {
        const val LOCAL_PARTICIPANT = "LOCAL_PARTICIPANT"
    }
}

/*
 * Gives participants a name and avatar URL read from string resources in a fixed set of four mock
 * entries. One method gives a single remote participant a randomly picked entry; the other expands
 * one local participant into one copy per entry. A null input yields null or an empty list
 * respectively.
 */
package space.melnotia.app.ui.data.wrappers

import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.room.LocalParticipant
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.utils.resources.ResourcesUtils

class MockParticipantWrapper {
    fun getMockedParticipantFromRemoteParticipant(remoteParticipant: RemoteParticipant?): Participant? {
        remoteParticipant?.let {
            // random() picks on each call, so repeated calls for the same participant can give
            // different names and avatars.
            val someMockData = MockedParticipantData.values().random()
            val name = ResourcesUtils.getString(someMockData.nameResId)
            val avatarUrl = ResourcesUtils.getString(someMockData.avatarUrlResId)

            return it.copy(
                name = name,
                avatarUrl = avatarUrl
            )
        } ?: return null
    }

    fun getMockedParticipantsFromLocalParticipant(localParticipant: LocalParticipant?): List<Participant> {
        return localParticipant?.let {
            // Four entries give four copies of the same local participant, in enum order, each
            // with its own name and avatar resource.
            MockedParticipantData.values().map { someMockData ->
                val name = ResourcesUtils.getString(someMockData.nameResId)
                val avatarUrl = ResourcesUtils.getString(someMockData.avatarUrlResId)

                return@map it.copy(
                    name = name,
                    avatarUrl = avatarUrl
                )
            }
        } ?: emptyList()
    }

    private enum class MockedParticipantData(val nameResId: Int, val avatarUrlResId: Int) {
        PARTICIPANT1(R.string.participant_name_1, R.string.participant_avatar_url_1), PARTICIPANT2(R.string.participant_name_2, R.string.participant_avatar_url_2), PARTICIPANT3(R.string.participant_name_3, R.string.participant_avatar_url_3), PARTICIPANT4(R.string.participant_name_4, R.string.participant_avatar_url_4)
    }
}

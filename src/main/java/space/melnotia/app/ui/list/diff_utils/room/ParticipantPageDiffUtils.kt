/*
 * Item callback for pages of participants: pages match by page number, and a matched page is
 * unchanged only if its column count, max size and participant list all agree. Participants are
 * compared slot by slot through ParticipantDiffUtil, so a reordering counts as a content change.
 */
package space.melnotia.app.ui.list.diff_utils.room

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantPage

class ParticipantPageDiffUtils : DiffUtil.ItemCallback<ParticipantPage>() {
    override fun areItemsTheSame(
        oldItem: ParticipantPage,
        newItem: ParticipantPage
    ): Boolean {
        return oldItem.pageNumber == newItem.pageNumber
    }

    override fun areContentsTheSame(
        oldItem: ParticipantPage,
        newItem: ParticipantPage
    ): Boolean {
        if (oldItem.pageColumnQuantity != newItem.pageColumnQuantity) {
            return false
        }
        if (oldItem.pageMaxSize != newItem.pageMaxSize) {
            return false
        }
        return areParticipantsTheSame(oldItem.participants, newItem.participants)
    }

    private fun areParticipantsTheSame(
        oldItems: List<Participant>,
        newItems: List<Participant>
    ): Boolean {
        // A size mismatch ends the check early and keeps the index loop below within both lists.
        if (oldItems.size != newItems.size) {
            return false
        }
        val diffUtil = ParticipantDiffUtil()
        for (index in oldItems.indices) {
            val oldParticipant = oldItems[index]
            val newParticipant = newItems[index]

            // Each slot must hold a participant that both matches and has the same content; the
            // first failure ends the scan with false.
            if (!diffUtil.areItemsTheSame(oldParticipant, newParticipant)) {
                return false
            }
            if (!diffUtil.areContentsTheSame(oldParticipant, newParticipant)) {
                return false
            }
        }
        return true
    }
}

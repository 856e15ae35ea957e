package space.melnotia.app.ui.list.diff_utils.room

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.entities.room.Participant

/**
 * A participant is the same item while its id stays; any change of its state changes its contents.
 */
class ParticipantDiffUtil : DiffUtil.ItemCallback<Participant>() {
    override fun areItemsTheSame(oldItem: Participant, newItem: Participant): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Participant, newItem: Participant): Boolean {
        // Uses Participant's equals, so only the fields it compares count as a change of contents.
        return oldItem == newItem
    }
}

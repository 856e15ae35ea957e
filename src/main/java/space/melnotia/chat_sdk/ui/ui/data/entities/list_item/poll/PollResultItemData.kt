/*
 * Carries one poll result row: its name, selected and correct flags, voteCount alongside
 * maxVoteCount, and the poll type.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll

import space.melnotia.chat_sdk.ui.data.entities.PollType

data class PollResultItemData(
    val itemName: String,
    val isSelected: Boolean,
    val isCorrect: Boolean,
    val voteCount: Int,
    val maxVoteCount: Int,
    val pollType: PollType
)

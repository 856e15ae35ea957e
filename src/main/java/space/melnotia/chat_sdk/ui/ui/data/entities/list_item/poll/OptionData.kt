/*
 * Pairs a poll vote option with whether it is currently selected.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll

import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOption

data class OptionData(
    val option: VoteOption,
    val isSelected: Boolean
)

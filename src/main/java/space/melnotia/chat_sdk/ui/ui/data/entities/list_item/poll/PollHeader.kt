/*
 * Holds a poll's optional title together with its poll type.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll

import space.melnotia.chat_sdk.ui.data.entities.PollType

data class PollHeader(
    val title: String?,
    val pollType: PollType
)

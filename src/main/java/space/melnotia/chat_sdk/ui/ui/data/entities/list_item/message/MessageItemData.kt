/*
 * Wraps a UI message with whether it belongs to a group chat and the author's avatar color.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message

import space.melnotia.chat_sdk.ui.ui.data.constants.users.AvatarColor

data class MessageItemData(
    val message: UIMessage,
    val isGroupMessage: Boolean,
    val userColor: AvatarColor
)

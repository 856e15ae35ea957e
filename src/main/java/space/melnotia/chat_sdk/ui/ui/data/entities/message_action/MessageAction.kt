package space.melnotia.chat_sdk.ui.ui.data.entities.message_action

import space.melnotia.chat_sdk.ui.ui.data.constants.message.MessageActionType

/**
 * An action that a moderator can apply to the message with the given server id.
 */
data class MessageAction(
    val messageId: Int,
    val messageActionType: MessageActionType
)

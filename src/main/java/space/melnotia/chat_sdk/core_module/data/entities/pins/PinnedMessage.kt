package space.melnotia.chat_sdk.core_module.data.entities.pins

import space.melnotia.chat_sdk.core_module.data.entities.messages.Message

/**
 * Representation of a pinned message.
 *
 * @property id Pin id.
 * @property message Pinned message.
 */
data class PinnedMessage(val id: PinId, val message: Message)

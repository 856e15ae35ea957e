package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Additional message metadata
 */
data class MessageMeta(
    val isLinksRemoved: Boolean?,
)

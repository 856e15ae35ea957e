package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Messages list page.
 *
 * @property messages The list of messages.
 * @property prev Hash to get previous message page.
 * @property next Hash to get next message page.
 */
data class MessagesListPage(
    val messages: List<Message>,
    val prev: String?,
    val next: String?,
)

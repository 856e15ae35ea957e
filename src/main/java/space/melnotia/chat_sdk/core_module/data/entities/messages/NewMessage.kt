package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Message to be sent.
 *
 * @property text The text of a message.
 * @property randomId A random id of a message.
 */
data class NewMessage(
    val text: String,
    val randomId: String
)

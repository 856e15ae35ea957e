package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Message type.
 */
enum class MessageType  {
    /**
     * User message.
     */
    USER,

    /**
     * System message
     */
    SYSTEM,
}

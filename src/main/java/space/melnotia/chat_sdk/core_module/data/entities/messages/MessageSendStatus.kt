package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Message send status
 */
enum class MessageSendStatus {
    /**
     * Message is sending to a server
     */
    SENDING,

    /**
     * Message was sent
     */
    SENT,

    /**
     * Message failed to sent
     */
    FAILED,
}

package space.melnotia.chat_sdk.core_module.data.entities.constants

/**
 * Requests should be sent only once the state is READY.
 */
enum class InitializationState {
    /**
     * SDK инициализируется.
     */
    INITIALIZING,

    /**
     * SDK проинициализирован и готов к отправке запросов.
     */
    READY
}

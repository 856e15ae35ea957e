package space.melnotia.chat_sdk.core_module.data.entities.constants.instant_events_gateway

/**
 * States run from NOT_CONNECTED through CONNECTING to CONNECTED.
 */
enum class InstantEventsGatewayStatus {

    /**
     * Соединение отсутствует
     */
    NOT_CONNECTED,

    /**
     * В процессе подключения
     */
    CONNECTING,

    /**
     * Подключено, готово к работе
     */
    CONNECTED
}

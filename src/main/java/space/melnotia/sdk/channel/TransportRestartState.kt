package space.melnotia.sdk.channel

/**
 * Перечисление для событий перезапуска транспорта
 */
internal enum class TransportRestartState {
    /** Начало перезапуска */
    RESTARTING,

    /** Окончание перезапуска */
    RESTARTED
}

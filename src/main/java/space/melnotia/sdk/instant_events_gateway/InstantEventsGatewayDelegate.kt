package space.melnotia.sdk.instant_events_gateway

/**
     * Прослушивает определенное событие, присланное сигнальным сервером.
     * [InstantEvent] описывает событие, которое присылает сигнальный сервер.
     */
fun interface InstantEventsGatewayDelegate {
    /**
     * Called once per event the signalling server pushes; it is a fun interface, so a lambda can
     * be passed.
     */
    fun onEventReceived(event: InstantEvent)
}

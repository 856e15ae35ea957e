package space.melnotia.sdk.instant_events_gateway

/**
 * Debug-only formatting; args are printed through string templates without further formatting.
 */
private fun SocketIOEvent.getDescriptionForDebug(): String {
    return "SocketIOEvent[name:${this.name}, args:${this.args}]"
}

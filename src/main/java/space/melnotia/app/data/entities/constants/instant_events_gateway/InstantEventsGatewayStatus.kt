/*
 * Three connection states, declared in order from not connected to connected.
 */
package space.melnotia.app.data.entities.constants.instant_events_gateway

enum class InstantEventsGatewayStatus {
    NOT_CONNECTED, CONNECTING, CONNECTED
}

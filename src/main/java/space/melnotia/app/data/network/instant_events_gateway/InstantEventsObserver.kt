/*
 * Callbacks for instant-event gateway notifications: room updates, waiting-room join and exit
 * events, and the gateway's connect, disconnect, reconnect and failure lifecycle. Every method has
 * an empty default body, so an observer overrides only what it needs.
 */
package space.melnotia.app.data.network.instant_events_gateway

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomApprove
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomRefuse

interface InstantEventsObserver {

    fun onRoomUpdatedEventReceived(room: Room) {}
    /**
     * The failing gateway is passed along so one observer can tell several gateways apart.
     */
    fun onGatewayFailed(gateway: InstantEventsGateway, error: InstantEventsGatewayError) {}
    fun onGatewayConnected(gateway: InstantEventsGateway) {}
    fun onGatewayDisconnected(gateway: InstantEventsGateway) {}
    fun onGatewayReconnected(gateway: InstantEventsGateway) {}
    fun onWaitingRoomJoinEventReceived(approve: WaitingRoomApprove) {}
    fun onWaitingRoomExitEventReceived(refuse: WaitingRoomRefuse) {}

}

/*
 * Instant events this client reacts to, each subtype carrying its event name string.
 */
package space.melnotia.app.data.network.instant_events_gateway.events

sealed class ApiEvent(val eventName: String) {
    data object RoomUpdatedEvent : ApiEvent("roomUpdated")

    data object WaitingRoomJoinEvent : ApiEvent("waitroomJoinRoom")

    data object WaitingRoomExitEvent : ApiEvent("waitroomExitWait")
}

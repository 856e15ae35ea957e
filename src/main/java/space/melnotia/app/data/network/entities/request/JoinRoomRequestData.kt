/*
 * Body for joining a room; participant id and ticket may both be null.
 */
package space.melnotia.app.data.network.entities.request

data class JoinRoomRequestData(val participantId: String?, val ticket: String?)

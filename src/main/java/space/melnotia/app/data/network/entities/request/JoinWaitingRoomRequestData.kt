/*
 * Body for joining a waiting room, carrying only a nullable name.
 */
package space.melnotia.app.data.network.entities.request

data class JoinWaitingRoomRequestData(val name: String?)

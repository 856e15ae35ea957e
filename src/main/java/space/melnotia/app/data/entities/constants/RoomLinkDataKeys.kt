/*
 * String keys for access and refresh tokens, participant name, phone and email; USERNAME maps to
 * participantName.
 */
package space.melnotia.app.data.entities.constants

object RoomLinkDataKeys {
    const val ACCESS_TOKEN = "accessToken"
    const val REFRESH_TOKEN = "refreshToken"
    const val USERNAME = "participantName"
    const val PHONE = "phone"
    const val EMAIL = "email"
}

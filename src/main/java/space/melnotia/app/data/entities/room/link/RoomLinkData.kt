/*
 * Holds an optional username, email, phone, and access and refresh tokens, and any of them may be
 * null.
 */
package space.melnotia.app.data.entities.room.link

data class RoomLinkData(
        val username: String?,
        val email: String?,
        val phone: String?,
        val accessToken: String?,
        val refreshToken: String?,
)

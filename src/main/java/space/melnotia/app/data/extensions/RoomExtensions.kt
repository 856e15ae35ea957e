package space.melnotia.app.data.extensions

import android.net.Uri
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomRole

/**
 * Returns `true` if user is owner or moderator
 **/
fun Room.hasModeratorRights(): Boolean {
    // Only OWNER and MODERATOR count; a null role gives false.
    return role == RoomRole.OWNER || role == RoomRole.MODERATOR
}

/**
 * Returns `true` if user is speaker
 **/
fun Room.isSpeaker() = role == RoomRole.SPEAKER

/**
 * Returns `true` if user is user or guest
 **/
fun Room.isUserOrGuest(): Boolean {
    return role == RoomRole.USER || role == RoomRole.GUEST
}

fun Room.getInviteLink(): String {
    val uri = Uri.parse("https://rooms.example/").buildUpon()
        .appendPath("room")
        .appendPath(alias)
        .build()

    return uri.toString()
}

/*
 * Lists the room's action buttons as a parcelable enum, with a lookup that turns a name string
 * back into an entry.
 */
package space.melnotia.app.ui.data.entities.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class RoomActionButton : Parcelable {
    END_CALL,
    CAMERA,
    MICROPHONE,
    REACTIONS,
    CHAT,
    USERS,
    SCREEN_SHARING,
    ROOM_RECORDING,
    ROOM_RECORDING_PAUSE,
    AUDIO_OUTPUT,
    SUPPORT,
    MORE;

    companion object {
        /**
         * Returns null rather than throwing for a null or unknown name; matching is exact and
         * case-sensitive, so "camera" gives null.
         */
        fun valueOf(stringValue: String?): RoomActionButton? {
            stringValue ?: return null
            return entries.firstOrNull { it.name == stringValue }
        }
    }
}

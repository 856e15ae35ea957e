/*
 * Parcelable sealed hierarchy of four room-entrance navigation cases, each overriding one flag, so
 * any case can travel through an Android bundle.
 */
package space.melnotia.app.ui.data.entities.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class RoomEntranceNavigationType : Parcelable {

    /**
     * Defaults to false only for GoToAnyRoomInSpace and to true for the other three cases; a
     * constructor argument overrides the default.
     */
    abstract val isRoomEntranceMessageRequired: Boolean

    @Parcelize
    class GoToAnyRoomInSpace(
        override val isRoomEntranceMessageRequired: Boolean = false
    ) : RoomEntranceNavigationType()

    @Parcelize
    class GoToBreakoutRoomFromMainRoom(
        override val isRoomEntranceMessageRequired: Boolean = true
    ) : RoomEntranceNavigationType()

    @Parcelize
    class GoToBreakoutRoomFromBreakoutRoom(
        override val isRoomEntranceMessageRequired: Boolean = true
    ) : RoomEntranceNavigationType()

    @Parcelize
    class GoToMainRoom(
        override val isRoomEntranceMessageRequired: Boolean = true
    ) : RoomEntranceNavigationType()
}

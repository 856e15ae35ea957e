/*
 * Bundles what room entry needs, including the room, user, ticket, approval and media settings,
 * into one Parcelable so it can travel between screens intact.
 */
package space.melnotia.app.ui.data.entities.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.entities.user.User

/**
 * Parcelize generates the parcel code, so every field type must be parcelable; tariff plan and
 * temporary username may be null.
 */
@Parcelize
data class RoomEntranceNavigationData(
    val room: Room,
    val roomUser: User,
    val ticket: RoomTicket,
    val roomEntranceNavigationType: RoomEntranceNavigationType,
    val joinApproval: JoinApproval,
    val mediaSettings: MediaSettings,
    val currentTariffPlan: TariffPlan?,
    val tempUsernameInRoom: String?
) : Parcelable

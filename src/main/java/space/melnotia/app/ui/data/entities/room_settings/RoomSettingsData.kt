/*
 * Carries a space id plus an optional room, tariff plan, room name and room type between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in that same order, so any change to one side must be mirrored
 * on the other.
 */
package space.melnotia.app.ui.data.entities.room_settings

import android.os.Parcel
import android.os.Parcelable

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

data class RoomSettingsData(
    val spaceId: String,
    val room: Room? = null,
    val tariffPlan: TariffPlan? = null,
    val roomName: String? = null,
    val roomType: RoomType? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(spaceId)
            // Each nullable nested object is preceded by an int flag, 1 for present and 0 for
            // absent, which the reader checks before deserializing.
            if (room != null) {
                writeInt(1)
                room.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }
            if (tariffPlan != null) {
                writeInt(1)
                tariffPlan.writeToParcel(out, flags)
            } else {
                writeInt(0)
            }
            // No flag is needed here because writeString and readString carry null on their own.
            writeString(roomName)

            if (roomType != null) {
                writeInt(1)
                // The enum is stored by constant name, so on reading, valueOf throws if the name
                // no longer matches a constant.
                writeString(roomType.name)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomSettingsData> {
        override fun createFromParcel(parcel: Parcel): RoomSettingsData = RoomSettingsData (
            spaceId = parcel.readString()!!,
            room = if(parcel.readInt() == 0) null else Room.CREATOR.createFromParcel(parcel),
            tariffPlan = if(parcel.readInt() == 0) null else TariffPlan.CREATOR.createFromParcel(parcel),
            roomName = parcel.readString(),
            roomType = if(parcel.readInt() == 0) null else RoomType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<RoomSettingsData?> = arrayOfNulls(size)
    }
}

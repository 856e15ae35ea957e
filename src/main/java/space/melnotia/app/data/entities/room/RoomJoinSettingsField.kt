/*
 * Carries one join-settings field whose properties are all nullable and makes it Parcelable by
 * hand; writeToParcel and createFromParcel must keep the same field order, or each read shifts and
 * values land in the wrong properties.
 */
package space.melnotia.app.data.entities.room

import android.os.Parcel
import android.os.Parcelable

data class RoomJoinSettingsField(
    val enabled: Boolean?,
    val required: Boolean?,
    val slug: String?,
    val type: String?,
    val title: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable booleans are written as a presence flag followed by the value
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
        if (required == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (required) 1 else 0)
        }
        parcel.writeString(slug)
        parcel.writeString(type)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomJoinSettingsField> {
        /**
         * Reads in write order: each boolean is a presence int, where 0 yields null, followed by
         * the value int; for example ints 1,0 give false, and a lone 0 gives null.
         */
        override fun createFromParcel(parcel: Parcel): RoomJoinSettingsField {
            return RoomJoinSettingsField(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<RoomJoinSettingsField?> {
            return arrayOfNulls(size)
        }
    }
}

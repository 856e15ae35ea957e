/*
 * Wraps a single nullable ticket string as a Parcelable; the parcel holds only that string,
 * written and read in one call each, so a null value comes back as null.
 */
package space.melnotia.app.data.entities.room

import android.os.Parcel
import android.os.Parcelable

data class RoomTicket(
    val value: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomTicket> {
        override fun createFromParcel(parcel: Parcel): RoomTicket {
            return RoomTicket(parcel.readString())
        }

        override fun newArray(size: Int): Array<RoomTicket?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds an announcement's five optional strings and lets Android pass it between components as a
 * Parcel: writeToParcel writes them in declaration order, and CREATOR reads them back in that same
 * order.
 */
package space.melnotia.app.data.entities.room

import android.os.Parcel
import android.os.Parcelable

data class Announcement(
    val id: String?,
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(buttonText)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Announcement> {
        /**
         * The reads must follow the write order in writeToParcel, because a Parcel keeps no field
         * names and a swap on either side would put values in the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): Announcement {
            return Announcement(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Announcement?> {
            return arrayOfNulls(size)
        }
    }

}

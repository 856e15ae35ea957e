/*
 * Holds one space's data as Gson reads it and passes it between Android components as a
 * Parcelable. Gson maps the JSON keys "logo" and "roleInSpace" onto logoUrl and role. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package space.melnotia.app.data.entities.space

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Space(
    val id: String?,
    val name: String?,
    @SerializedName("logo")
    val logoUrl: String?,
    val description: String?,
    val chatToken: String?,
    @SerializedName("roleInSpace")
    val role: SpaceRole?,
    val accountId: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A flag of 0 means no role string follows, so a null role still keeps the next field
            // aligned.
            if (it == 0) null else SpaceRole.valueOf(parcel.readString()!!)
        },
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logoUrl)
        parcel.writeString(description)
        parcel.writeString(chatToken)
        // MODERATOR is written as 1 and then "MODERATOR", which the enum's valueOf reads back by
        // name.
        if (role == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(role.name)
        }
        parcel.writeString(accountId)
    }

    /**
     * Android finds this companion by the CREATOR name to rebuild Space instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<Space> {
        override fun createFromParcel(parcel: Parcel) =
            Space(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Space>(size)
    }
}

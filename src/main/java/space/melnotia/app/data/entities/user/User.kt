/*
 * Carries a user's account fields, all nullable, across Android parcels, and Gson maps the JSON
 * key image to avatarUrl. Writing and reading use the same field order, so both sides must change
 * together.
 */
package space.melnotia.app.data.entities.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    val id: String?,
    val email: String?,
    val username: String?,
    val phone: String?,
    @SerializedName("image") val avatarUrl: String?,
    val carrotQuestToken: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(email)
        dest.writeString(username)
        dest.writeString(phone)
        dest.writeString(avatarUrl)
        dest.writeString(carrotQuestToken)
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Reads the strings by position in constructor order, matching writeToParcel;
            // reordering either side would swap fields without any error.
            return User(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}

/*
 * Carries the nullable call, room and user identifiers across Parcel boundaries by writing the
 * fields in a fixed order and reading them back in that same order.
 */
package space.melnotia.app.data.entities.quality_assessment

import android.os.Parcel
import android.os.Parcelable
import space.melnotia.app.data.entities.room.RoomType

data class QualityAssessmentRoomInfo(
  val roomType: RoomType?,
  val callId: String?,
  val callStartTime: String?,
  val roomId: String?,
  val userId: String?,
  val spaceId: String?,
  val participantId: String?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      // A leading int marks whether roomType is present: 0 means null and no name follows, 1 means
      // its enum name follows.
      if (roomType == null) writeInt(0)
      else {
        writeInt(1)
        writeString(roomType.name)
      }
      writeString(callId)
      writeString(callStartTime)
      writeString(roomId)
      writeString(userId)
      writeString(spaceId)
      writeString(participantId)
    }
  }

  companion object CREATOR : Parcelable.Creator<QualityAssessmentRoomInfo> {
    override fun createFromParcel(parcel: Parcel): QualityAssessmentRoomInfo {
      // Reads must follow the writeToParcel order; only a nonzero flag makes it read a name and
      // pass it to valueOf.
      return QualityAssessmentRoomInfo(
        parcel.readInt().takeIf { it != 0 }?.let { RoomType.valueOf(parcel.readString()!!) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<QualityAssessmentRoomInfo?> {
      return arrayOfNulls(size)
    }
  }

}

/*
 * Carries the one required navigation argument for the meeting room screen and converts it to and
 * from a Bundle or a SavedStateHandle, always under the key "data", so writers and readers must
 * agree on that key. The writing methods check at runtime whether RoomEntranceNavigationData is
 * Parcelable or Serializable and store it that way. Every path throws when the type is neither,
 * and the readers also throw when the key is absent or holds null.
 */
package space.melnotia.app.ui.fragments.room

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

data class MeetingRoomFragmentArgs(
  val `data`: RoomEntranceNavigationData
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
      result.putParcelable("data", this.`data` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
      result.putSerializable("data", this.`data` as Serializable)
    } else {
      throw UnsupportedOperationException(RoomEntranceNavigationData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
      result.set("data", this.`data` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
      result.set("data", this.`data` as Serializable)
    } else {
      throw UnsupportedOperationException(RoomEntranceNavigationData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MeetingRoomFragmentArgs {
      // The class loader is set before reading so the Bundle can rebuild the stored object with
      // this app's classes.
      bundle.setClassLoader(MeetingRoomFragmentArgs::class.java.classLoader)
      val __data : RoomEntranceNavigationData?
      if (bundle.containsKey("data")) {
        if (Parcelable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
          // The cast is made on whatever is stored under the key, so a value of another type fails
          // here with a ClassCastException.
          __data = bundle.get("data") as RoomEntranceNavigationData?
        } else {
          throw UnsupportedOperationException(RoomEntranceNavigationData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null gets its own error, separate from the missing-key
        // error below, so callers can tell the two cases apart.
        if (__data == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      return MeetingRoomFragmentArgs(__data)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MeetingRoomFragmentArgs {
      val __data : RoomEntranceNavigationData?
      if (savedStateHandle.contains("data")) {
        if (Parcelable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
          // There is no class loader step here, and the typed get takes RoomEntranceNavigationData
          // from the declared type of the variable.
          __data = savedStateHandle["data"]
        } else {
          throw UnsupportedOperationException(RoomEntranceNavigationData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__data == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      return MeetingRoomFragmentArgs(__data)
    }
  }
}

/*
 * Carries the one required RoomSettingsData argument and converts it to and from a Bundle or a
 * SavedStateHandle. Writing picks the Parcelable or Serializable form by checking at runtime which
 * interface RoomSettingsData implements, and reading accepts either form and casts it back.
 * Reading throws IllegalArgumentException when the key is absent or holds null. All four
 * conversions throw UnsupportedOperationException if the type implements neither interface.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData

data class RoomSettingsFragmentArgs(
  val roomSettingsData: RoomSettingsData
) : NavArgs {
  /**
   * The value is stored under the key "roomSettingsData", which fromBundle reads back, so the two
   * key strings must match for a round trip.
   */
  @Suppress("CHECKRESULT")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is written as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
      result.putParcelable("roomSettingsData", this.roomSettingsData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
      result.putSerializable("roomSettingsData", this.roomSettingsData as Serializable)
    } else {
      // The test looks at the class, not the value, so this throw happens either on every call or
      // on none.
      throw UnsupportedOperationException(RoomSettingsData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle for a SavedStateHandle, with the same key and the same order of type checks,
   * so the two should be changed together.
   */
  @Suppress("CHECKRESULT")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
      result.set("roomSettingsData", this.roomSettingsData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
      result.set("roomSettingsData", this.roomSettingsData as Serializable)
    } else {
      throw UnsupportedOperationException(RoomSettingsData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RoomSettingsFragmentArgs {
      // The bundle needs the app's class loader to unmarshal a custom Parcelable or Serializable
      // value. Without it, reading can fail with a class-not-found error.
      bundle.classLoader = RoomSettingsFragmentArgs::class.java.classLoader
      val __roomSettingsData : RoomSettingsData?
      if (bundle.containsKey("roomSettingsData")) {
        if (Parcelable::class.java.isAssignableFrom(RoomSettingsData::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
          // Casting to the nullable type lets a stored null reach the check below, while a value
          // of another type throws ClassCastException here.
          __roomSettingsData = bundle.get("roomSettingsData") as RoomSettingsData?
        } else {
          throw UnsupportedOperationException(RoomSettingsData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the argument is non-null.
        if (__roomSettingsData == null) {
          throw IllegalArgumentException("Argument \"roomSettingsData\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default value, so a bundle without this key cannot produce an
        // instance.
        throw IllegalArgumentException("Required argument \"roomSettingsData\" is missing and does not have an android:defaultValue")
      }
      return RoomSettingsFragmentArgs(__roomSettingsData)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoomSettingsFragmentArgs {
      val __roomSettingsData : RoomSettingsData?
      if (savedStateHandle.contains("roomSettingsData")) {
        if (Parcelable::class.java.isAssignableFrom(RoomSettingsData::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
          __roomSettingsData = savedStateHandle.get<RoomSettingsData?>("roomSettingsData")
        } else {
          throw UnsupportedOperationException(RoomSettingsData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__roomSettingsData == null) {
          throw IllegalArgumentException("Argument \"roomSettingsData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"roomSettingsData\" is missing and does not have an android:defaultValue")
      }
      return RoomSettingsFragmentArgs(__roomSettingsData)
    }
  }
}

/*
 * Moves the required room information between navigation bundles, saved state and this class.
 * Writing checks at runtime whether the type is Parcelable or Serializable and stores the value
 * under the "feedbackMeetingRoomInfo" key accordingly. Reading requires that key with a non-null
 * value and throws IllegalArgumentException otherwise. The type checks depend only on the class,
 * so every call takes the same branch.
 */
package space.melnotia.app.ui.fragments.feedback.rating

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo

/**
 * An arguments class for [FeedbackRatingFragment]; the room information is required.
 */
data class FeedbackRatingFragmentArgs(
  val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that is both Parcelable and Serializable is written as
    // a Parcelable.
    if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.putParcelable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.putSerializable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as
          Serializable)
    } else {
      // Reached only if the type is neither, in which case the value is never written.
      throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same order of type checks as toBundle, so both paths store the value the same way.
    if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.set("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.set("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as Serializable)
    } else {
      throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FeedbackRatingFragmentArgs {
      // Sets the bundle's class loader to this class's loader, so a Parcelable value of an app
      // class can be read back from a parcelled bundle.
      bundle.classLoader = FeedbackRatingFragmentArgs::class.java.classLoader
      val __feedbackMeetingRoomInfo : FeedbackMeetingRoomInfo?
      if (bundle.containsKey("feedbackMeetingRoomInfo")) {
        if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
          // A present key holding a value of another type fails this cast with ClassCastException.
          __feedbackMeetingRoomInfo = bundle.get("feedbackMeetingRoomInfo") as
              FeedbackMeetingRoomInfo?
        } else {
          throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, separately from the missing-key
        // case below.
        if (__feedbackMeetingRoomInfo == null) {
          throw IllegalArgumentException("Argument \"feedbackMeetingRoomInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feedbackMeetingRoomInfo\" is missing and does not have an android:defaultValue")
      }
      return FeedbackRatingFragmentArgs(__feedbackMeetingRoomInfo)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeedbackRatingFragmentArgs {
      // Mirrors fromBundle, with the same checks and errors, but reads from the handle instead of
      // a bundle.
      val __feedbackMeetingRoomInfo : FeedbackMeetingRoomInfo?
      if (savedStateHandle.contains("feedbackMeetingRoomInfo")) {
        if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
          __feedbackMeetingRoomInfo =
              savedStateHandle.get<FeedbackMeetingRoomInfo?>("feedbackMeetingRoomInfo")
        } else {
          throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // For example, a handle with the key set to null throws here, while a handle without the
        // key throws below.
        if (__feedbackMeetingRoomInfo == null) {
          throw IllegalArgumentException("Argument \"feedbackMeetingRoomInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feedbackMeetingRoomInfo\" is missing and does not have an android:defaultValue")
      }
      return FeedbackRatingFragmentArgs(__feedbackMeetingRoomInfo)
    }
  }
}

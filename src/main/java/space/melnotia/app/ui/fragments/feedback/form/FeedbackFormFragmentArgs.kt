/*
 * Carries the room info and rating that FeedbackFormFragment needs, and converts them between this
 * data class, a Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write both values
 * under the keys "feedbackMeetingRoomInfo" and "rating". fromBundle and fromSavedStateHandle read
 * the same keys back, so the key strings must match on both sides. The room info is stored as
 * Parcelable or Serializable, depending on which interface its class implements; this is checked
 * by reflection at runtime. Both readers throw IllegalArgumentException when an argument is
 * missing or null.
 */
package space.melnotia.app.ui.fragments.feedback.form

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo

/**
 * An arguments class for [FeedbackFormFragment].
 *
 * @property feedbackMeetingRoomInfo Feedback room information.
 * @property rating Feedback score.
 */
data class FeedbackFormFragmentArgs(
  val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
  val rating: Int,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a class that implements both is always stored
    // through putParcelable.
    if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.putParcelable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.putSerializable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as
          Serializable)
    } else {
      // This branch is reached only when FeedbackMeetingRoomInfo implements neither interface; the
      // exception leaves the Bundle unfinished, and it is not returned.
      throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }

    // The rating is stored as a primitive int, so no null or type check is needed when writing it.
    result.putInt("rating", this.rating)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      // This uses the same type test and order as toBundle, so both outputs hold the room info in
      // the same form.
      result.set("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
      result.set("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as Serializable)
    } else {
      throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }

    result.set("rating", this.rating)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FeedbackFormFragmentArgs
        {
      // Setting the class loader lets the Bundle unparcel the app's own Parcelable classes when
      // the room info is read below.
      bundle.classLoader = FeedbackFormFragmentArgs::class.java.classLoader
      val __feedbackMeetingRoomInfo : FeedbackMeetingRoomInfo?
      if (bundle.containsKey("feedbackMeetingRoomInfo")) {
        if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
          // bundle.get returns whichever form was stored, Parcelable or Serializable. A value of
          // another type under this key makes the cast throw ClassCastException.
          __feedbackMeetingRoomInfo = bundle.get("feedbackMeetingRoomInfo") as
              FeedbackMeetingRoomInfo?
        } else {
          throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected too, because the property is non-null.
        if (__feedbackMeetingRoomInfo == null) {
          throw IllegalArgumentException("Argument \"feedbackMeetingRoomInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feedbackMeetingRoomInfo\" is missing and does not have an android:defaultValue")
      }

      val __rating : Int
      if (bundle.containsKey("rating")) {
        // getInt is only called after containsKey. A missing key therefore fails with an exception
        // instead of silently becoming 0. For example, a Bundle holding only the room info throws
        // rather than producing a rating of 0.
        __rating = bundle.getInt("rating")
      } else {
        throw IllegalArgumentException("Required argument \"rating\" is missing and does not have an android:defaultValue")
      }

      return FeedbackFormFragmentArgs(__feedbackMeetingRoomInfo, __rating)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeedbackFormFragmentArgs {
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
        if (__feedbackMeetingRoomInfo == null) {
          throw IllegalArgumentException("Argument \"feedbackMeetingRoomInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feedbackMeetingRoomInfo\" is missing and does not have an android:defaultValue")
      }

      // The variable is declared Int? because the SavedStateHandle lookup is nullable; it is
      // narrowed to Int by the null check before construction.
      val __rating : Int?
      if (savedStateHandle.contains("rating")) {
        __rating = savedStateHandle["rating"]
        // A stored null under "rating" is rejected, since the constructor takes a non-null Int.
        if (__rating == null) {
          throw IllegalArgumentException("Argument \"rating\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"rating\" is missing and does not have an android:defaultValue")
      }

      // Both values are smart-cast to non-null here, because every null path above has already
      // thrown.
      return FeedbackFormFragmentArgs(__feedbackMeetingRoomInfo, __rating)
    }
  }
}

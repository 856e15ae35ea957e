/*
 * Converts the logoutCause argument to and from a Bundle or a SavedStateHandle under the same key.
 * The from functions are the inverse of the to functions, except that a missing key reads as NONE
 * and a stored null throws.
 */
package space.melnotia.app.ui.fragments.sign_in

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.sign_in.LogoutCause

/**
 * Holds the optional "logoutCause" argument of the sign-in screen; a missing key reads as
 * LogoutCause.NONE, the default of every action to sign-in.
 */
data class SignInFragmentArgs(
  val logoutCause: LogoutCause = LogoutCause.NONE,
) : NavArgs {
  /**
   * The cast is guarded at runtime by the isAssignableFrom check before it.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both is stored as Parcelable; if it
    // implements neither, the bundle stays empty and fromBundle reads NONE.
    if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java)) {
      result.putParcelable("logoutCause", this.logoutCause as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
      result.putSerializable("logoutCause", this.logoutCause as Serializable)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java)) {
      result.set("logoutCause", this.logoutCause as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
      result.set("logoutCause", this.logoutCause as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignInFragmentArgs {
      // Sets the class loader so a Parcelable value is unpacked with this app's classes.
      bundle.classLoader = SignInFragmentArgs::class.java.classLoader
      val __logoutCause : LogoutCause?
      if (bundle.containsKey("logoutCause")) {
        if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java) ||
            Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
          // If the key holds a value of another type, this cast throws ClassCastException.
          __logoutCause = bundle.get("logoutCause") as LogoutCause?
        } else {
          throw UnsupportedOperationException(LogoutCause::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__logoutCause == null) {
          throw IllegalArgumentException("Argument \"logoutCause\" is marked as non-null but was passed a null value.")
        }
      } else {
        __logoutCause = LogoutCause.NONE
      }
      return SignInFragmentArgs(__logoutCause)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SignInFragmentArgs {
      val __logoutCause : LogoutCause?
      if (savedStateHandle.contains("logoutCause")) {
        if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java) ||
            Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
          __logoutCause = savedStateHandle.get<LogoutCause?>("logoutCause")
        } else {
          throw UnsupportedOperationException(LogoutCause::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__logoutCause == null) {
          throw IllegalArgumentException("Argument \"logoutCause\" is marked as non-null but was passed a null value")
        }
      } else {
        __logoutCause = LogoutCause.NONE
      }
      return SignInFragmentArgs(__logoutCause)
    }
  }
}

/*
 * Carries the two sign-up values, userName and targetUse, to this screen and converts them to and
 * from a Bundle or a SavedStateHandle. The two writers store each value under the keys "userName"
 * and "targetUse", and the two companion readers look up the same keys, so those strings must stay
 * matched across all four methods. targetUse is stored as Parcelable or as Serializable, chosen at
 * runtime by checking which interface TargetUse implements. If it implements neither, the
 * conversions throw UnsupportedOperationException. Reading requires both keys to be present with
 * non-null values, otherwise it throws IllegalArgumentException.
 */
package space.melnotia.app.ui.fragments.sign_up_additional_target

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.sign_up.TargetUse

data class SignUpAdditionalTargetFragmentArgs(
    val userName: String,
    val targetUse: TargetUse,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userName", this.userName)
        // Parcelable is checked first, so a TargetUse that implements both interfaces is written
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(TargetUse::class.java)) {
            result.putParcelable("targetUse", this.targetUse as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TargetUse::class.java)) {
            result.putSerializable("targetUse", this.targetUse as Serializable)
        } else {
            throw UnsupportedOperationException(
            TargetUse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Builds the same key and value pairs as toBundle, but into a SavedStateHandle, with the same
     * Parcelable-before-Serializable choice.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userName", this.userName)
        if (Parcelable::class.java.isAssignableFrom(TargetUse::class.java)) {
            result.set("targetUse", this.targetUse as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TargetUse::class.java)) {
            result.set("targetUse", this.targetUse as Serializable)
        } else {
            throw UnsupportedOperationException(
            TargetUse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpAdditionalTargetFragmentArgs {
            // Setting the class loader lets the bundle resolve app classes such as TargetUse when
            // it reads the stored value back.
            bundle.classLoader = SignUpAdditionalTargetFragmentArgs::class.java.classLoader
            val __userName : String?
            if (bundle.containsKey("userName")) {
                __userName = bundle.getString("userName")
                // A key that is present but holds null is rejected just like a missing key, so a
                // returned instance never holds null.
                if (__userName == null) {
                    throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
            }
            val __targetUse : TargetUse?
            if (bundle.containsKey("targetUse")) {
                if (Parcelable::class.java.isAssignableFrom(TargetUse::class.java) || Serializable::class.java.isAssignableFrom(TargetUse::class.java)) {
                    // Bundle.get returns whichever form was stored, and the cast accepts it as
                    // long as the object really is a TargetUse; any other type fails with
                    // ClassCastException.
                    __targetUse = bundle.get("targetUse") as TargetUse?
                } else {
                    throw UnsupportedOperationException(TargetUse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__targetUse == null) {
                    throw IllegalArgumentException("Argument \"targetUse\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"targetUse\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null at this point because every null or missing case above has
            // already thrown.
            return SignUpAdditionalTargetFragmentArgs(__userName, __targetUse)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SignUpAdditionalTargetFragmentArgs {
            val __userName : String?
            if (savedStateHandle.contains("userName")) {
                __userName = savedStateHandle["userName"]
                if (__userName == null) {
                    throw
                            IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
            }
            val __targetUse : TargetUse?
            if (savedStateHandle.contains("targetUse")) {
                if (Parcelable::class.java.isAssignableFrom(TargetUse::class.java) || Serializable::class.java.isAssignableFrom(TargetUse::class.java)) {
                    // The typed get casts the stored value to TargetUse?, and the null check below
                    // turns a null value into IllegalArgumentException.
                    __targetUse = savedStateHandle.get<TargetUse?>("targetUse")
                } else {
                    throw UnsupportedOperationException(TargetUse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__targetUse == null) {
                    throw IllegalArgumentException("Argument \"targetUse\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"targetUse\" is missing and does not have an android:defaultValue")
            }
            return SignUpAdditionalTargetFragmentArgs(__userName, __targetUse)
        }
    }
}

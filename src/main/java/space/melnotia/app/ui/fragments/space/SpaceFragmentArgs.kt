/*
 * Holds the one required Space navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "space". Writing stores Space as Parcelable if it can, otherwise
 * as Serializable, and throws if it is neither. Reading checks the same capability, then requires
 * the key to be present with a non-null value. A round trip works because writing and reading use
 * the same key.
 */
package space.melnotia.app.ui.fragments.space

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.space.Space

data class SpaceFragmentArgs(
    val space: Space,
) : NavArgs {
    @Suppress("MagicNumber")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check tests the declared Space class, not the runtime instance, so every call takes
        // the same branch. If Space implements both interfaces, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
            result.putParcelable("space", this.space as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
            result.putSerializable("space", this.space as Serializable)
        } else {
            throw UnsupportedOperationException(Space::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("MagicNumber")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
            // Uses the same capability order as toBundle, so both outputs store the same kind of
            // value under the same key.
            result["space"] = this.space as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
            result["space"] = this.space as Serializable
        } else {
            throw UnsupportedOperationException(Space::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("MagicNumber")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpaceFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel Space with the
            // app's classes.
            bundle.classLoader = SpaceFragmentArgs::class.java.classLoader
            val space: Space?
            if (bundle.containsKey("space")) {
                if (
                    !Parcelable::class.java.isAssignableFrom(Space::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Space::class.java)
                ) {
                    throw UnsupportedOperationException(
                        Space::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // The cast is to a nullable Space, so a stored null reaches the explicit check
                // instead of failing in the cast.
                space = bundle.get("space") as Space?
                if (space == null) throw IllegalArgumentException("Argument \"space\" is marked as non-null but was passed a null value.")
            } else {
                // A missing key fails separately from a key that is present but holds null.
                throw IllegalArgumentException("Required argument \"space\" is missing and does not have an android:defaultValue")
            }
            return SpaceFragmentArgs(space)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpaceFragmentArgs {
            val space: Space?
            if (savedStateHandle.contains("space")) {
                if (
                    !Parcelable::class.java.isAssignableFrom(Space::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Space::class.java)
                ) {
                    throw UnsupportedOperationException(
                        Space::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // The type of the get call is inferred from the Space? declaration, so a stored
                // null reaches the check below.
                space = savedStateHandle["space"]
                if (space == null) throw IllegalArgumentException("Argument \"space\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"space\" is missing and does not have an android:defaultValue")
            }
            return SpaceFragmentArgs(space)
        }
    }
}

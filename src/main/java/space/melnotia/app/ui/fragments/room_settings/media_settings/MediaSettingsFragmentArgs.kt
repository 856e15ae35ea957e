/*
 * Holds the three arguments of the media settings screen and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "roomAlias", "roomUser" and "currentTariffPlan". The two
 * writers, toBundle and toSavedStateHandle, use the same keys that the two readers, fromBundle and
 * fromSavedStateHandle, look up, so renaming a key means changing all four methods. roomAlias and
 * roomUser are required: the readers throw IllegalArgumentException if either key is missing or
 * holds null. currentTariffPlan is optional and comes back as null when its key is absent. Object
 * values are stored as Parcelable when their class implements it, otherwise as Serializable.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User

/**
 * currentTariffPlan defaults to null, which is the same value both readers produce when its key is
 * missing.
 */
data class MediaSettingsFragmentArgs(
    val roomAlias: String,
    val roomUser: User,
    val currentTariffPlan: TariffPlan? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("roomAlias", this.roomAlias)
        // The Parcelable check runs first, so a User that implements both interfaces is stored as
        // Parcelable. If User implements neither, the whole conversion throws
        // UnsupportedOperationException and no Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
            result.putParcelable("roomUser", this.roomUser as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
            result.putSerializable("roomUser", this.roomUser as Serializable)
        } else {
            throw UnsupportedOperationException(User::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike roomUser, this branch has no else. A TariffPlan that is neither Parcelable nor
        // Serializable leaves the key out, and fromBundle then reads it as null.
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            // A null plan still writes the key with a null value. fromBundle finds the key and the
            // cast to TariffPlan? passes the null through.
            result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
        }
        return result
    }

    /**
     * Same branching and keys as toBundle, but the values go into a SavedStateHandle. The casts
     * only choose the static type handed to the set operator.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["roomAlias"] = this.roomAlias
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
            result["roomUser"] = this.roomUser as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
            result["roomUser"] = this.roomUser as Serializable
        } else {
            throw UnsupportedOperationException(User::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result["currentTariffPlan"] = this.currentTariffPlan as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
            result["currentTariffPlan"] = this.currentTariffPlan as Serializable?
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MediaSettingsFragmentArgs {
            // The class loader is set before any read so that Parcelable values of app classes,
            // such as User, can be unparcelled from the bundle.
            bundle.setClassLoader(MediaSettingsFragmentArgs::class.java.classLoader)
            val __roomAlias : String?
            if (bundle.containsKey("roomAlias")) {
                __roomAlias = bundle.getString("roomAlias")
                // containsKey is true even when the key was stored with a null value. That is why
                // null is checked separately from absence, and each case gets its own message.
                if (__roomAlias == null) {
                    throw
                            IllegalArgumentException("Argument \"roomAlias\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"roomAlias\" is missing and does not have an android:defaultValue")
            }
            val __roomUser : User?
            if (bundle.containsKey("roomUser")) {
                // This check looks at the declared class, not at the stored object. bundle.get
                // returns whatever was stored under the key, and the cast to User? throws
                // ClassCastException if that object is of another type.
                if (Parcelable::class.java.isAssignableFrom(User::class.java) || Serializable::class.java.isAssignableFrom(User::class.java)) {
                    __roomUser = bundle.get("roomUser") as User?
                } else {
                    throw UnsupportedOperationException(User::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__roomUser == null) {
                    throw
                            IllegalArgumentException("Argument \"roomUser\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"roomUser\" is missing and does not have an android:defaultValue")
            }
            val __currentTariffPlan : TariffPlan?
            if (bundle.containsKey("currentTariffPlan")) {
                if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java) || Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
                    // No null check follows here, so a key stored with a null value yields a null
                    // plan, just like a missing key.
                    __currentTariffPlan = bundle.get("currentTariffPlan") as TariffPlan?
                } else {
                    throw UnsupportedOperationException(TariffPlan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives the same null as the constructor default, so optional-plan
                // callers may simply omit it.
                __currentTariffPlan = null
            }
            return MediaSettingsFragmentArgs(__roomAlias, __roomUser, __currentTariffPlan)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MediaSettingsFragmentArgs {
            // Applies the same required and optional rules as fromBundle, reading through the
            // handle's generic get operator. No class loader step comes first.
            val __roomAlias : String?
            if (savedStateHandle.contains("roomAlias")) {
                __roomAlias = savedStateHandle["roomAlias"]
                if (__roomAlias == null) {
                    throw
                            IllegalArgumentException("Argument \"roomAlias\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"roomAlias\" is missing and does not have an android:defaultValue")
            }
            val __roomUser : User?
            if (savedStateHandle.contains("roomUser")) {
                if (Parcelable::class.java.isAssignableFrom(User::class.java) || Serializable::class.java.isAssignableFrom(User::class.java)) {
                    __roomUser = savedStateHandle["roomUser"]
                } else {
                    throw UnsupportedOperationException(User::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__roomUser == null) {
                    throw
                            IllegalArgumentException("Argument \"roomUser\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"roomUser\" is missing and does not have an android:defaultValue")
            }
            val __currentTariffPlan : TariffPlan?
            if (savedStateHandle.contains("currentTariffPlan")) {
                if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java) || Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
                    __currentTariffPlan = savedStateHandle["currentTariffPlan"]
                } else {
                    throw UnsupportedOperationException(TariffPlan::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __currentTariffPlan = null
            }
            return MediaSettingsFragmentArgs(__roomAlias, __roomUser, __currentTariffPlan)
        }
    }
}

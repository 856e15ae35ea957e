/*
 * Carries an optional Space for the spaces screen and moves it to and from a Bundle or a
 * SavedStateHandle under the key "space". The write methods store Space as Parcelable when it
 * implements that interface and as Serializable otherwise. The read methods map a missing key to
 * null and throw when the key is present but Space implements neither interface.
 */
package space.melnotia.app.ui.fragments.spaces

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import space.melnotia.app.data.entities.space.Space

data class SpacesFragmentArgs(
    val space: Space? = null
) : NavArgs {
    /**
     * The interface check runs at runtime. If Space implements neither interface, the bundle comes
     * back without a "space" entry, so fromBundle later yields null.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a Space implementing both interfaces is stored as
        // Parcelable. A null space is still written under the key with a null value.
        if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
            result.putParcelable("space", this.space as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
            result.putSerializable("space", this.space as Serializable?)
        }
        return result
    }

    /**
     * Uses the same choice of storage as toBundle, but the value goes into a fresh
     * SavedStateHandle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
            result.set("space", this.space as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
            result.set("space", this.space as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpacesFragmentArgs {
            // Setting the class loader before reading lets the bundle rebuild a parcelled Space
            // from the app's classes. Otherwise unmarshalling can fail with
            // ClassNotFoundException.
            bundle.classLoader = SpacesFragmentArgs::class.java.classLoader
            val __space : Space?
            if (bundle.containsKey("space")) {
                if (Parcelable::class.java.isAssignableFrom(Space::class.java) ||
                    Serializable::class.java.isAssignableFrom(Space::class.java)) {
                    // The untyped get is cast to Space?, so a stored null passes through as null.
                    __space = bundle.get("space") as Space?
                } else {
                    // Reached only when the key exists but Space implements neither interface.
                    throw UnsupportedOperationException(Space::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives the same null as the constructor default.
                __space = null
            }
            return SpacesFragmentArgs(__space)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpacesFragmentArgs {
            val __space : Space?
            if (savedStateHandle.contains("space")) {
                if (Parcelable::class.java.isAssignableFrom(Space::class.java) ||
                    Serializable::class.java.isAssignableFrom(Space::class.java)) {
                    // A key stored with a null value also reads back as null here.
                    __space = savedStateHandle.get<Space?>("space")
                } else {
                    throw UnsupportedOperationException(Space::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __space = null
            }
            return SpacesFragmentArgs(__space)
        }
    }
}

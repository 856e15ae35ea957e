/*
 * Accumulates Firebase event parameters in one Bundle through chained add calls that return this.
 * build hands back that same Bundle, not a copy, so any add made afterwards still changes it.
 */
package space.melnotia.app.analytics.converters.firebase

import android.os.Bundle
import androidx.core.os.bundleOf
import space.melnotia.app.data.entities.room.ReactionType

class FirebaseAnalyticsParamBuilder {

    private val bundle = bundleOf()

    fun build() : Bundle {
        return bundle
    }



    fun addAvailabilityData(isAvailable: Boolean) : FirebaseAnalyticsParamBuilder {
        val state = when(isAvailable) {
            true -> "on"
            false -> "off"
        }

        // A second call overwrites the earlier "state".
        bundle.putString("state", state)
        return this
    }

    fun addReactionData(reactionType: ReactionType) : FirebaseAnalyticsParamBuilder {
        bundle.putString("reaction", reactionType.value)
        return this
    }
}

/*
 * Builds the Firebase Analytics parameter bundles for two events: an availability switch and a
 * reaction. Each call creates a fresh FirebaseAnalyticsParamBuilder, so bundles from separate
 * calls never share entries.
 */
package space.melnotia.app.analytics.converters.firebase

import android.os.Bundle
import space.melnotia.app.data.entities.room.ReactionType

object FirebaseAnalyticsConverter {
    fun convertToAvailabilityDataForEvent(isAvailable: Boolean) : Bundle {
        return FirebaseAnalyticsParamBuilder()
            .addAvailabilityData(isAvailable)
            .build()
    }

    fun convertToDataForReactionEvent(reactionType: ReactionType) : Bundle {
        return FirebaseAnalyticsParamBuilder()
            .addReactionData(reactionType)
            .build()
    }
}

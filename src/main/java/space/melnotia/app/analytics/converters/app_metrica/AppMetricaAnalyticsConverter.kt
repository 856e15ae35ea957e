/*
 * Wraps the metrics parameter builder so callers get a finished string map for an availability or
 * reaction event in one call, using a fresh builder each time.
 */
package space.melnotia.app.analytics.converters.app_metrica

import space.melnotia.app.data.entities.room.ReactionType

object AppMetricaAnalyticsConverter {

    fun convertToAvailabilityDataForEvent(isAvailable: Boolean): Map<String, String> {
        return AppMetricaAnalyticsParamBuilder()
            .addAvailabilityData(isAvailable)
            .build()
    }

    fun convertToDataForReactionEvent(reactionType: ReactionType): Map<String, String> {
        return AppMetricaAnalyticsParamBuilder()
            .addReactionData(reactionType)
            .build()
    }
}

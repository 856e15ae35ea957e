/*
 * Collects string pairs for metrics events through chained add calls that return the same builder,
 * then hands the map out through build.
 */
package space.melnotia.app.analytics.converters.app_metrica

import space.melnotia.app.analytics.constants.param_values.AnalyticsParamValues
import space.melnotia.app.data.entities.room.ReactionType

class AppMetricaAnalyticsParamBuilder {
    companion object {
        private const val STATE = "state"
        private const val REACTION = "reaction"
    }

    private val data: MutableMap<String, String> = mutableMapOf()

    /**
     * Returns the internal map itself rather than a copy, so later add calls still change it.
     */
    fun build(): Map<String, String> = data

    fun addAvailabilityData(isAvailable: Boolean): AppMetricaAnalyticsParamBuilder {
        data[STATE] = if (isAvailable) AnalyticsParamValues.ENABLE else AnalyticsParamValues.DISABLE
        return this
    }

    fun addReactionData(reactionType: ReactionType): AppMetricaAnalyticsParamBuilder {
        data[REACTION] = reactionType.value
        return this
    }
}

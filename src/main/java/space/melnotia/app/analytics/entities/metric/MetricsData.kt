/*
 * Mutable holder for accumulated metrics. The reaction map starts empty, and every counter and
 * millisecond duration starts at zero, so callers can add to them directly.
 */
package space.melnotia.app.analytics.entities.metric

import space.melnotia.app.data.entities.room.ReactionType

data class MetricsData(
    val reactionCounter: MutableMap<ReactionType, Int> = mutableMapOf(),
    var chatMessagesCount: Int = 0,
    var onlineDurationInMillis: Long = 0L,
    var onlineDurationWithActiveTabInMillis: Long = 0L,
    var activeCameraDurationInMillis: Long = 0L,
    var activeMicrophoneDurationInMillis: Long = 0L,
)

/*
 * Tracks meeting-room usage in the shared MetricsData: chat message and reaction counts, plus the
 * total milliseconds spent with the camera on, the microphone on, online, and online with the tab
 * active. Each timed metric moves between START and STOP through updateTimeMetrics. START stores a
 * timestamp, and STOP adds the elapsed time to the matching field. stopTimeMetrics saves the
 * current states and then stops every timer. restartTimeMetrics zeroes the data and replays the
 * saved states, so timers that were running begin timing again from zero.
 */
package space.melnotia.app.analytics.screens.meeting_room

import space.melnotia.app.analytics.entities.metric.MetricActionType
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.analytics.entities.metric.MetricsData
import space.melnotia.app.data.entities.room.ReactionType

internal class MeetingRoomMetricsHandler(private val metricsData: MetricsData) {

    /**
     * A start time of 0L means the timer is not running, and a STOP that finds 0L adds nothing.
     */
    private val metricsStartTime: MutableMap<MetricType, Long> = MetricType.values().associateWith { 0L }.toMutableMap()
    /**
     * Holds the last action seen for each metric, starting at null, so repeated actions can be
     * ignored.
     */
    private val metricStates: MutableMap<MetricType, MetricActionType?> = MetricType.values().associateWith { null }.toMutableMap()
    /**
     * Filled by stopTimeMetrics and replayed by restartTimeMetrics; before the first stop it is
     * empty, so a restart then only clears the data.
     */
    private var metricStatesForRecovery: Map<MetricType, MetricActionType?> = emptyMap()

    fun updateMeetingRoomMetrics(
        metricType: MetricType,
        metricAction: MetricActionType?
    ) {
        when (metricType) {
            // Chat messages are counted on every call, whatever metricAction is.
            MetricType.CHAT_MESSAGES_COUNT -> incrementChatMessagesCount()
            else -> updateTimeMetrics(metricType, metricAction)
        }
    }

    fun incrementReactionCount(reactionType: ReactionType) {
        // A reaction type not yet seen starts from 0, so its first reaction stores 1.
        val reactionsCount = metricsData.reactionCounter.getOrDefault(reactionType, 0)
        metricsData.reactionCounter[reactionType] = reactionsCount + 1
    }

    fun getMetricsData(): MetricsData = metricsData.copy()

    fun stopTimeMetrics() {
        // This must run before the loop, because the loop overwrites every state with STOP.
        saveMetricStates()
        MetricType.values().forEach { metric ->
            updateTimeMetrics(metric, MetricActionType.STOP)
        }
    }

    fun restartTimeMetrics() {
        // A metric saved as START differs from the STOP left by stopTimeMetrics, so replaying it
        // records a new start timestamp.
        resetMetricsData()
        restoreMetricStates()
    }

    private fun incrementChatMessagesCount() {
        metricsData.chatMessagesCount++
    }

    private fun updateTimeMetrics(metricType: MetricType, metricAction: MetricActionType?) {
        // A repeated action changes nothing; for example, a second START keeps the first start
        // time.
        if (metricStates[metricType] == metricAction) {
            return
        } else {
            metricStates[metricType] = metricAction
        }
        when(metricAction) {
            MetricActionType.START -> metricsStartTime[metricType] = getCurrentTimestamp()
            MetricActionType.STOP -> {
                // The non-null assertion holds because the map was filled for every MetricType
                // when it was created.
                val metricStartTime = metricsStartTime[metricType]!!
                // A STOP with no earlier START only records the state.
                if (metricStartTime == 0L) {
                    return
                }
                // For example, a start at 1000 and a stop at 4500 add 3500 ms.
                val metricDuration = getCurrentTimestamp() - metricStartTime
                // Other types, such as CHAT_MESSAGES_COUNT reached through stopTimeMetrics, return
                // before the start time is cleared.
                when (metricType) {
                    MetricType.ACTIVE_CAMERA_DURATION ->
                        metricsData.activeCameraDurationInMillis += metricDuration
                    MetricType.ACTIVE_MICROPHONE_DURATION ->
                        metricsData.activeMicrophoneDurationInMillis += metricDuration
                    MetricType.ONLINE_DURATION ->
                        metricsData.onlineDurationInMillis += metricDuration
                    MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB ->
                        metricsData.onlineDurationWithActiveTabInMillis += metricDuration
                    else -> return
                }
                // Clearing the start time means a second STOP without a START adds no time.
                metricsStartTime[metricType] = 0L
            }
            else -> {}
        }
    }

    private fun saveMetricStates() {
        // Takes a snapshot of the states, kept apart from later changes to metricStates.
        val metricStatesCacheCopy = metricStates.toMutableMap().toMap()
        metricStatesForRecovery = metricStatesCacheCopy
    }

    private fun resetMetricsData() = with(metricsData) {
        // Clears every counter in place on the shared metricsData object.
        reactionCounter.clear()
        chatMessagesCount = 0
        onlineDurationInMillis = 0L
        onlineDurationWithActiveTabInMillis = 0L
        activeCameraDurationInMillis = 0L
        activeMicrophoneDurationInMillis = 0L
    }

    private fun restoreMetricStates() {
        // Each saved entry goes through the normal duplicate check against the current state.
        metricStatesForRecovery.forEach { entry ->
            updateTimeMetrics(entry.key, entry.value)
        }
    }

    /**
     * Wall-clock milliseconds, used only to compute differences between start and stop.
     */
    private fun getCurrentTimestamp(): Long = System.currentTimeMillis()
}

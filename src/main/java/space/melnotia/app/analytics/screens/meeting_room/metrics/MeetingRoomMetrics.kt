/*
 * Builds user-metrics payloads for a meeting room and hands them to MetricsManager.sendEvent. Both
 * methods take the same room and metrics inputs and differ only in which MetricsAnalyticsConverter
 * function shapes the payload: initial or periodic.
 */
package space.melnotia.app.analytics.screens.meeting_room.metrics

import space.melnotia.app.analytics.converters.metrics.MetricsAnalyticsConverter
import space.melnotia.app.analytics.entities.metric.MetricsData
import space.melnotia.app.analytics.managers.metrics.MetricsManager
import space.melnotia.app.data.entities.room.MeetingRoomData

object MeetingRoomMetrics {
    fun sendInitialUserMetricsEvent(
        meetingRoomData: MeetingRoomData,
        metricsData: MetricsData
    ) {
        val data =
            MetricsAnalyticsConverter.convertToDataForInitialUserMetricsEvent(meetingRoomData, metricsData)
        MetricsManager.sendEvent(data)
    }

    /**
     * The object holds no state, so how often this periodic event runs is decided entirely by the
     * caller.
     */
    fun sendPeriodicUserMetricsEvent(
        meetingRoomData: MeetingRoomData,
        metricsData: MetricsData
    ) {
        val data = MetricsAnalyticsConverter.convertToDataForPeriodicUserMetricsEvent(
            meetingRoomData,
            metricsData
        )
        MetricsManager.sendEvent(data)
    }
}

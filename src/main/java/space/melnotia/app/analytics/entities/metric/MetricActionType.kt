/*
 * Marks a metric action as either a start or a stop.
 */
package space.melnotia.app.analytics.entities.metric

enum class MetricActionType {
    START,
    STOP,
}

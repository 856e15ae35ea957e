/*
 * Labels a media tracks attempt as first or second, with lowercase string values.
 */
package space.melnotia.app.analytics.entities.media

enum class GotMediaTracksAttempt(val value: String) {
    FIRST("first"),
    SECOND("second")
}

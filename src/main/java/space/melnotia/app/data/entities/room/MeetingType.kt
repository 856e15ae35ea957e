/*
 * Pairs each meeting type with a lowercase string held in value.
 */
package space.melnotia.app.data.entities.room

enum class MeetingType(val value: String) {
    CONFERENCE("conference"),
    WEBINAR("webinar")
}

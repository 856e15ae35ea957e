/*
 * Two string constants whose values match their own names exactly.
 */
package space.melnotia.app.data.entities.constants

object MelnoTiaModelSource {
    const val MEDIA_SETTINGS = "MEDIA_SETTINGS"
    const val MEETING_ROOM = "MEETING_ROOM"
}

/*
 * Names the two kinds of meeting room settings: audio and general.
 */
package space.melnotia.app.ui.data.entities.room.settings

enum class MeetingRoomSettingType {
    AUDIO,
    GENERAL
}

/*
 * Navigation directions from the meeting room settings screen to its camera and audio settings
 * screens. Each action carries only an action id with no arguments, and the private constructor
 * leaves the companion functions as the only entry point.
 */
package space.melnotia.app.ui.fragments.room.settings.general

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import space.melnotia.app.R

class MeetingRoomSettingsFragmentDirections private constructor() {
    companion object {
        fun actionMeetingRoomSettingsToMeetingRoomCameraSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_meeting_room_settings_to_meeting_room_camera_settings)

        fun actionMeetingRoomSettingsToMeetingRoomAudioSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_meeting_room_settings_to_meeting_room_audio_settings)
    }
}

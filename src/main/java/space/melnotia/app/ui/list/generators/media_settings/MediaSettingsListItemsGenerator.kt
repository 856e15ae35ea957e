/*
 * Turns one MediaSettingsScreenData snapshot into the four rows of the media settings screen, in
 * this order: a user preview, an audio level meter, a camera row and a microphone row. Each
 * private builder reads only the fields it needs from the snapshot. The list therefore reflects
 * the state at the moment of the call and must be rebuilt when the data changes. The two select
 * rows derive their subtitle from the on/off flags, while the preview and meter rows copy the
 * flags and level straight through.
 */
package space.melnotia.app.ui.list.generators.media_settings

import androidx.annotation.StringRes
import space.melnotia.app.R
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.AudioLevelData
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.data.entities.list_item.data.UserPreviewData
import space.melnotia.app.ui.data.entities.room_settings.media_settings.MediaSettingsScreenData
import space.melnotia.utils.resources.ResourcesUtils

@Suppress("MemberVisibilityCanBePrivate")
class MediaSettingsListItemsGenerator {

    fun generateListItems(data: MediaSettingsScreenData): List<ListItem> {
        return listOf(
            generateUserPreviewListItem(data),
            generateAudioLevelListItem(data),
            generateCameraSettingsListItem(data),
            generateAudioSettingsListItem(data),
        )
    }

    private fun generateCameraSettingsListItem(data: MediaSettingsScreenData): ListItem {
        // The subtitle mirrors the flag under the fixed camera title: isVideoEnabled true gives
        // the camera_on text as the value, and false gives camera_off.
        val cameraSubtitleResId = if (data.isVideoEnabled) R.string.camera_on
        else R.string.camera_off
        return ListItem(
            type = ListItemTypes.SELECT,
            id = "CAMERA_SETTINGS",
            data = SelectData(
                title = getString(R.string.camera),
                value = getString(cameraSubtitleResId),
            ),
        )
    }

    private fun generateAudioLevelListItem(data: MediaSettingsScreenData): ListItem {
        return ListItem(
            id = "AUDIO_LEVEL",
            data = AudioLevelData(
                isAudioEnabled = data.isAudioEnabled,
                percentValue = data.audioLevelPercent,
            ),
        )
    }

    private fun generateAudioSettingsListItem(data: MediaSettingsScreenData): ListItem {
        val audioSubtitleResId = if (data.isAudioEnabled) R.string.audio_on
        else R.string.audio_off
        return ListItem(
            type = ListItemTypes.SELECT,
            id = "AUDIO_SETTINGS",
            data = SelectData(
                title = getString(R.string.microphone),
                value = getString(audioSubtitleResId),
            ),
        )
    }

    /**
     * volumeLevel is the same audioLevelPercent that the meter row shows, so the preview and the
     * meter always carry one value.
     */
    private fun generateUserPreviewListItem(data: MediaSettingsScreenData): ListItem {
        return ListItem(
            id = "USER_PREVIEW",
            data = UserPreviewData(
                roomUser = data.roomUser,
                isAudioEnabled = data.isAudioEnabled,
                isVideoEnabled = data.isVideoEnabled,
                videoSource = data.videoSource,
                volumeLevel = data.audioLevelPercent,
            )
        )
    }

    /**
     * A thin wrapper, so that every string lookup in this class passes through one place.
     */
    private fun getString(@StringRes stringResId: Int): String {
        return ResourcesUtils.getString(stringResId)
    }

}

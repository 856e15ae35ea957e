/*
 * Builds the two fixed rows of the microphone choice list, on first and then off. Each row is a
 * ListItem with a fixed string id, a localized title read through ResourcesUtils, and a microphone
 * icon. The public method only fixes the order, and the private builders share no state.
 */
package space.melnotia.app.ui.list.generators.media_settings

import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.utils.resources.ResourcesUtils

@Suppress("MemberVisibilityCanBePrivate")
class AudioSettingsListItemsGenerator {

    /**
     * No type is set on these rows, so the ids AUDIO_ON and AUDIO_OFF are what tell them apart.
     */
    fun generateAudioSettingsListItems(): List<ListItem> {
        return listOf(
            generateAudioOnListItem(),
            generateAudioOffListItem()
        )
    }

    private fun generateAudioOnListItem(): ListItem {
        return ListItem(
            id = "AUDIO_ON",
            data = SelectData(
                title = ResourcesUtils.getString(R.string.audio_on),
                iconRes = R.drawable.ic_static_mic_on,
            ),
        )
    }

    private fun generateAudioOffListItem(): ListItem {
        return ListItem(
            id = "AUDIO_OFF",
            data = SelectData(
                title = ResourcesUtils.getString(R.string.audio_off),
                iconRes = R.drawable.ic_static_mic_off,
            ),
        )
    }

}

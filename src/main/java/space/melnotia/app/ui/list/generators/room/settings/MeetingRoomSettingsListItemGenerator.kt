/*
 * Builds the top-level meeting settings menu: a camera entry and a sound entry, in that order.
 * Both are BUTTON items carrying SelectData, with ids taken from ListItemIds names so the two can
 * be told apart by id.
 */
package space.melnotia.app.ui.list.generators.room.settings

import space.melnotia.app.R
import space.melnotia.app.ui.data.constants.list.ListItemIds
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.utils.resources.ResourcesUtils

class MeetingRoomSettingsListItemGenerator {
    fun generate(data: MeetingRoomSettingsSharedData): List<ListItem> {
        return mutableListOf<ListItem>()
            .apply {
                add(generateCameraListItem(data))
                add(generateAudioListItem())
            }
    }

    /**
     * The camera entry is enabled only when isCameraEnabled is true.
     */
    private fun generateCameraListItem(data: MeetingRoomSettingsSharedData): ListItem {
        val selectData = SelectData(
            title = ResourcesUtils.getString(R.string.camera),
            isEnabled = data.isCameraEnabled
        )
        return createListItem(ListItemIds.CAMERA_SETTINGS, selectData)
    }

    /**
     * The sound entry reads no state, so it keeps SelectData's defaults for everything except its
     * title.
     */
    private fun generateAudioListItem(): ListItem {
        val selectData = SelectData(
            title = ResourcesUtils.getString(R.string.sound)
        )
        return createListItem(ListItemIds.AUDIO_SETTINGS, selectData)
    }

    private fun createListItem(id: ListItemIds, data: SelectData) : ListItem {
        return ListItem(
            type = ListItemTypes.BUTTON,
            id = id.name,
            data = data
        )
    }
}

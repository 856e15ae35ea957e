/*
 * Builds the rows of the room settings screen's header and section tabs: one text row naming the
 * room and its type, then one button row per RoomSetting. Each tab row uses the setting's enum
 * name as its id and is marked selected when it equals selectedRoomSetting, so exactly one tab
 * matches whenever that section is listed.
 */
package space.melnotia.app.ui.list.generators.room_settings

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.create_room.RoomSetting
import space.melnotia.app.ui.data.entities.create_room.RoomSettingsScreenData
import space.melnotia.app.ui.data.entities.create_room.RoomTypeUI
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.create_room_settings.RoomWithTypeData
import space.melnotia.app.ui.data.entities.list_item.data.create_room_settings.SettingsTabData
import space.melnotia.utils.resources.ResourcesUtils

class RoomSettingsGenerator {

    fun generateListItems(data: RoomSettingsScreenData): List<ListItem> {
        val items = mutableListOf<ListItem>()
        items.add(generateRoomTypeItem(data))
        items.addAll(generateSettingsItems(data))

        return items
    }

    /**
     * The type label falls back to an empty string when the room type has no RoomTypeUI entry or
     * that entry has no name resource.
     */
    private fun generateRoomTypeItem(data: RoomSettingsScreenData): ListItem {
        val roomTypeData = RoomTypeUI.getByRoomType(data.roomInfo.roomType)

        return ListItem(
            ListItemTypes.TEXT,
            data = RoomWithTypeData(
                roomName = data.initialRoomName,
                roomType = roomTypeData?.roomTypeName?.let { ResourcesUtils.getString(it) } ?: ""
            )
        )
    }

    /**
     * Tabs follow RoomSetting declaration order, and the chat tab is the only one that can be left
     * out, when isChatAvailable is false.
     */
    private fun generateSettingsItems(data: RoomSettingsScreenData): List<ListItem> {
        return RoomSetting.entries.mapNotNull { setting ->
            if (setting == RoomSetting.CHAT_SETTINGS && !data.isChatAvailable) {
                null
            } else {
                ListItem(
                    type = ListItemTypes.BUTTON,
                    id = setting.name,
                    data = SettingsTabData(
                        iconResourceId = setting.settingIconResourceId,
                        name = ResourcesUtils.getString(setting.settingNameResourceId),
                        isSelected = data.selectedRoomSetting == setting
                    )
                )
            }
        }
    }
}

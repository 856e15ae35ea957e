/*
 * Builds the camera settings list from the shared meeting-room settings state. It holds three
 * select items (front camera, back camera, camera off), then a divider and a visual-effects
 * button, always in that order. Each item is built by its own method from the same data object.
 * The select items go through createSelectListItem, so their ids are ListItemIds names. Every item
 * except the divider is enabled only when isCameraEnabled is true.
 */
package space.melnotia.app.ui.list.generators.room.settings

import space.melnotia.app.R
import space.melnotia.app.ui.data.constants.list.ListItemIds
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.utils.resources.ResourcesUtils

class MeetingRoomCameraSettingsListItemGenerator {

    /**
     * The adds run in display order, and the divider sits between the camera choices and visual
     * effects.
     */
    fun generateListItems(data: MeetingRoomSettingsSharedData): List<ListItem> {
        return mutableListOf<ListItem>()
            .apply {
                add(generateFrontCameraListItem(data))
                add(generateBackCameraListItem(data))
                add(generateCameraOffListItem(data))
                add(generateDividerListItem())
                add(generateVisualEffectsListItem(data))
            }
    }

    private fun generateFrontCameraListItem(data: MeetingRoomSettingsSharedData): ListItem {
        val selectData = SelectData(
            title = ResourcesUtils.getString(R.string.front_camera),
            iconRes = R.drawable.ic_screen_share,
            isEnabled = data.isCameraEnabled,
            isSelected = isCameraSelected(CameraPosition.FRONT, data)
        )
        return createSelectListItem(ListItemIds.FRONT_CAMERA, selectData)
    }

    private fun generateBackCameraListItem(data: MeetingRoomSettingsSharedData): ListItem {
        val selectData = SelectData(
            title = ResourcesUtils.getString(R.string.back_camera),
            iconRes = R.drawable.ic_static_camera_on,
            isEnabled = data.isCameraEnabled,
            isSelected = isCameraSelected(CameraPosition.BACK, data)
        )
        return createSelectListItem(ListItemIds.BACK_CAMERA, selectData)
    }

    private fun generateCameraOffListItem(data: MeetingRoomSettingsSharedData): ListItem {
        // Camera off is selected whenever the camera is off, even when isCameraEnabled is false.
        // The position items also need isCameraEnabled, so with isCameraEnabled=false and
        // isCameraOn=false only this item is selected.
        val selectData = SelectData(
            title = ResourcesUtils.getString(R.string.camera_off),
            iconRes = R.drawable.ic_static_camera_off,
            isEnabled = data.isCameraEnabled,
            isSelected = !data.isCameraOn
        )
        return createSelectListItem(ListItemIds.CAMERA_OFF, selectData)
    }

    /**
     * The divider carries no content, so its data is Unit; marginTopInDp = 4 only adds space above
     * it.
     */
    private fun generateDividerListItem(): ListItem {
        return ListItem(
            type = ListItemTypes.DIVIDER,
            data = Unit,
            settings = Settings(
                marginTopInDp = 4
            )
        )
    }

    /**
     * The item is a BUTTON with a literal id string instead of a ListItemIds entry, and it sets no
     * icon or selected state.
     */
    private fun generateVisualEffectsListItem(data: MeetingRoomSettingsSharedData): ListItem {
        return ListItem(
            type = ListItemTypes.BUTTON,
            id = "VISUAL_EFFECTS",
            data = SelectData(
                title = ResourcesUtils.getString(R.string.visual_effects),
                isEnabled = data.isCameraEnabled
            )
        )
    }

    /**
     * A position is selected only if all three hold. For example, with isCameraEnabled=true,
     * isCameraOn=true and currentCameraPosition=FRONT, FRONT returns true and BACK returns false;
     * if the camera is off, both return false.
     */
    private fun isCameraSelected(cameraPosition: CameraPosition,
                                 data: MeetingRoomSettingsSharedData): Boolean {
        return data.isCameraEnabled
                && data.isCameraOn
                && cameraPosition == data.currentCameraPosition
    }

    private fun createSelectListItem(id: ListItemIds, data: SelectData): ListItem {
        return ListItem(
            type = ListItemTypes.SELECT,
            id = id.name,
            data = data
        )
    }
}

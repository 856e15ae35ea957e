/*
 * Builds the camera choice list as three rows in order: camera on, camera off and visual effects.
 * Each row is a ListItem with a fixed string id, a localized title from ResourcesUtils and an
 * icon. The public method appends the rows to a fresh mutable list and returns it typed as a
 * read-only List. The private builders hold no state and can be called in any order.
 */
package space.melnotia.app.ui.list.generators.media_settings

import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.utils.resources.ResourcesUtils

@Suppress("MemberVisibilityCanBePrivate")
class CameraSettingsListItemsGenerator {

    fun generateCameraSettingsListItems(): List<ListItem> {
        // The order of these add calls is the row order on screen, so a new row needs its own call
        // placed where it should appear.
        return mutableListOf<ListItem>().apply {
            add(generateCameraOnListItem())
            add(generateCameraOffListItem())
            add(generateVisualEffectsListItem())
        }
    }

    private fun generateCameraOnListItem(): ListItem {
        return ListItem(
            id = "CAMERA_ON",
            data = SelectData(
                title = ResourcesUtils.getString(R.string.camera_on),
                iconRes = R.drawable.ic_static_camera_on,
            ),
        )
    }

    private fun generateCameraOffListItem(): ListItem {
        return ListItem(
            id = "CAMERA_OFF",
            data = SelectData(
                title = ResourcesUtils.getString(R.string.camera_off),
                iconRes = R.drawable.ic_static_camera_off,
            ),
        )
    }

    private fun generateVisualEffectsListItem(): ListItem {
        return ListItem(
            id = "VISUAL_EFFECTS",
            data = SelectData(
                title = ResourcesUtils.getString(R.string.visual_effects),
                iconRes = R.drawable.ic_effects_black_01,
            ),
        )
    }

}

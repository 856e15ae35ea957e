/*
 * Turns the audio routes reported by the media layer into selectable list items, one per route, in
 * input order. Each item's id is the route kind's name, and its title and icon come from the
 * AudioRouteSettings entry matched to that kind.
 */
package space.melnotia.app.ui.list.generators.room.settings

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.data.entities.room.AudioRouteSettings
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.utils.resources.ResourcesUtils

class MeetingRoomAudioSettingsListItemGenerator {

    /**
     * An empty route list gives an empty item list.
     */
    fun generateAudioRouteOptionListItems(audioRoutes: List<AudioRoute>): List<ListItem> =
        audioRoutes.map(::generateAudioRouteListItem)

    private fun generateAudioRouteListItem(audioRoute: AudioRoute): ListItem {
        return ListItem(
            type = ListItemTypes.SELECT,
            id = audioRoute.kind.name,
            data = generateAudioRouteSelectData(audioRoute)
        )
    }

    private fun generateAudioRouteSelectData(audioRoute: AudioRoute): SelectData {
        // The selected flag copies audioRoute.isCurrent, so the shown selection follows the media
        // layer's report, with no state kept here.
        val audioRouteSettings = AudioRouteSettings.valueOf(audioRoute.kind)

        return SelectData(
            title = ResourcesUtils.getString(audioRouteSettings.titleResourceId),
            iconRes = audioRouteSettings.iconResourceId,
            isSelected = audioRoute.isCurrent
        )
    }
}

/*
 * Generic list entry: optional type and id, an arbitrary data payload, and display settings.
 */
package space.melnotia.app.ui.data.entities.list_item

import space.melnotia.app.ui.data.constants.list.ListItemTypes

data class ListItem(
    var type: ListItemTypes? = null,
    var id: String? = null,
    var data: Any,
    var settings: Settings = Settings()
)

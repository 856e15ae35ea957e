/*
 * Immutable drop-down state: the list of choices, an optional current pick, and optional hint,
 * title and error text; enabled by default.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import space.melnotia.app.ui.data.entities.list_item.ListItem

data class DropDownData(
    val selectedValue: ListItem? = null,
    val items: List<ListItem>,
    val hint: String? = null,
    val isEnabled: Boolean = true,
    val error: String? = null,
    val title: String? = null
)

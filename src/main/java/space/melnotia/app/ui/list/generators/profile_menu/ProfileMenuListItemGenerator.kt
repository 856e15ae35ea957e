/*
 * Maps every ProfileMenuItem value to a ListItem whose id is the enum name and whose select data
 * holds that item's localized title and icon. It also maps a row back to its menu item through the
 * same id. The enum name is the only link between the two directions, so renaming an enum value
 * changes the row id as well.
 */
package space.melnotia.app.ui.list.generators.profile_menu

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.data.entities.profile.ProfileMenuItem
import space.melnotia.utils.resources.ResourcesUtils

class ProfileMenuListItemGenerator {

    /**
     * The id must be a ProfileMenuItem name; any other string gives null. Only items from
     * generateProfileMenuListItems meet that rule.
     */
    fun getProfileMenuItemForListItem(listItem: ListItem): ProfileMenuItem? {
        return ProfileMenuItem.Companion.valueOf(listItem.id)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun generateProfileMenuListItems(): List<ListItem> {
        // Rows come out in the declaration order returned by values().
        return ProfileMenuItem
            .values()
            .map { menuItem ->
                ListItem(
                    id = menuItem.name,
                    data = generateProfileMenuItemSelectData(menuItem),
                )
            }
    }

    private fun generateProfileMenuItemSelectData(
        menuItem: ProfileMenuItem
    ): SelectData {
        return SelectData(
            title = ResourcesUtils.getString(menuItem.titleResId),
            iconRes = menuItem.iconResId,
        )
    }

}

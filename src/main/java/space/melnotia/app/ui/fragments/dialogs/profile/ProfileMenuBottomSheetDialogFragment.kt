/*
 * Shows a titled bottom sheet of profile menu entries and hands the chosen entry back as a screen
 * result. A single generator instance builds the list and also maps a clicked list item back to
 * its menu entry. The list and the lookup therefore work from the same generator.
 */
package space.melnotia.app.ui.fragments.dialogs.profile

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.fragments.dialogs.base.BaseSelectListBottomSheetDialogFragment
import space.melnotia.app.ui.list.generators.profile_menu.ProfileMenuListItemGenerator
import space.melnotia.app.ui.list.view_holders.base.BaseBottomSheetSelectViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class ProfileMenuBottomSheetDialogFragment :
    BaseSelectListBottomSheetDialogFragment(),
    BaseBottomSheetSelectViewHolder.BottomSheetSelectViewHolderListener {
    private val generator = ProfileMenuListItemGenerator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showTitle()
        showProfileMenu()
    }

    override fun onBottomSheetSelectItemClick(listItem: ListItem) {
        super.onBottomSheetSelectItemClick(listItem)

        // If the lookup returns null, no result is set. Otherwise the entry is sent under the
        // "PROFILE_MENU_ITEM_SELECTED" key.
        generator.getProfileMenuItemForListItem(listItem)?.let { item ->
            setScreenResult(bundleOf("PROFILE_MENU_ITEM_SELECTED" to item))
        }
    }

    private fun showTitle() {
        setTitle(ResourcesUtils.getString(R.string.title_profile_menu))
    }

    private fun showProfileMenu() {
        updateItems(generator.generateProfileMenuListItems())
    }
}

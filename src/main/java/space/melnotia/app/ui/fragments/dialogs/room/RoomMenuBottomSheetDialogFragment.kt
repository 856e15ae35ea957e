/*
 * Shows a room's action menu in a bottom sheet list and sends the chosen action back as a screen
 * result. On view creation it expands the sheet, adds side margins in landscape, sets the title
 * and renders the RoomMenuData from the navigation arguments through RoomMenuListItemGenerator. A
 * later screen result carrying "UPDATE_ROOM_MENU" re-renders the list in place. A click maps the
 * item id to a RoomActionButton and returns it under "ROOM_ACTION_BUTTON_CLICKED".
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.RoomActionButton
import space.melnotia.app.ui.data.entities.room.RoomMenuData
import space.melnotia.app.ui.fragments.dialogs.base.BaseSelectListBottomSheetDialogFragment
import space.melnotia.app.ui.list.generators.room.RoomMenuListItemGenerator
import space.melnotia.utils.resources.ResourcesUtils

class RoomMenuBottomSheetDialogFragment :
  BaseSelectListBottomSheetDialogFragment() {

  private companion object {
    /**
     * The 96 dp margin is converted to pixels once, when the companion is first initialised.
     */
    private val BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX = ResourcesUtils.getPxByDp(96)
  }

  private val args: RoomMenuBottomSheetDialogFragmentArgs by navArgs()
  private val generator = RoomMenuListItemGenerator()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupDialogHeight()
    setBottomSheetHorizontalMarginInLandscapeOrientation()
    showTitle()
    showRoomMenu(args.menuData)
  }

  override fun setupDialogHeight() {
    super.setupDialogHeight()
    // Expanding here, after the base class sets the height, opens the sheet fully instead of at
    // its peek height; a null behaviour leaves the state unchanged.
    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
  }

  override fun onScreenResultReceive(bundle: Bundle): Boolean {
    // The result is reported as handled even when the payload is absent or of the wrong type, so
    // the base class never sees this key.
    if (bundle.containsKey("UPDATE_ROOM_MENU")) {
      // API 33 and later use the typed getter; older versions use the deprecated getter with a
      // safe cast, so a non-RoomMenuData payload becomes null.
      val menuData: RoomMenuData? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getParcelable("UPDATE_ROOM_MENU", RoomMenuData::class.java)
      } else {
        @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>("UPDATE_ROOM_MENU")
          as? RoomMenuData
      }
      if (menuData != null) {
        showRoomMenu(menuData)
      }
      return true
    }
    return super.onScreenResultReceive(bundle)
  }

  override fun onBottomSheetSelectItemClick(listItem: ListItem) {
    super.onBottomSheetSelectItemClick(listItem)
    // The item id is resolved through RoomActionButton.Companion.valueOf, so the generator's ids
    // must be values it accepts.
    val roomActionButton = RoomActionButton.Companion.valueOf(listItem.id)
    setScreenResult(
      bundleOf("ROOM_ACTION_BUTTON_CLICKED" to roomActionButton)
    )
  }

  private fun showTitle() {
    setTitle(ResourcesUtils.getString(R.string.title_menu))
  }

  private fun showRoomMenu(menuData: RoomMenuData) {
    // A menu with no buttons closes the dialog.
    if (menuData.buttons.isEmpty()) {
      dismiss()
    }
    val menu = generator.generateMenuListItems(menuData)
    updateItems(menu)
  }

  private fun setBottomSheetHorizontalMarginInLandscapeOrientation() {
    if (!ResourcesUtils.isLandscapeOrientation()) {
      return
    }
    // If the sheet layout is not available yet, no margins are applied.
    val bottomSheetLayout = bottomSheetLayout ?: return
    // The cast requires the sheet's parent to supply MarginLayoutParams; other layout params would
    // throw ClassCastException.
    val marginLayoutParams = bottomSheetLayout.layoutParams as ViewGroup.MarginLayoutParams
    marginLayoutParams.rightMargin = BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX
    marginLayoutParams.leftMargin = BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX
  }
}

/*
 * Shows a bottom sheet list of camera choices and reports the picked one to the parent fragment.
 * The companion show call creates and displays the sheet. onAttach looks up the parent as the
 * listener, and onViewCreated hides the title and fills the list from the camera items generator.
 * Each click maps the item id to one of three listener callbacks, and onDetach clears the
 * reference.
 */
package space.melnotia.app.ui.fragments.dialogs.media_settings

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.fragments.dialogs.base.BaseSelectListBottomSheetDialogFragment
import space.melnotia.app.ui.list.generators.media_settings.CameraSettingsListItemsGenerator
import space.melnotia.app.ui.list.view_holders.base.BaseBottomSheetSelectViewHolder

class CameraSettingsSelectionBottomSheetDialogFragment :
    BaseSelectListBottomSheetDialogFragment(),
    BaseBottomSheetSelectViewHolder.BottomSheetSelectViewHolderListener {
    private var dialogListener: CameraSettingsSelectionBottomSheetDialogFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast leaves the listener null when the parent does not implement the interface
        // or there is no parent. Clicks then fire no callback, and nothing fails.
        dialogListener = parentFragment as? CameraSettingsSelectionBottomSheetDialogFragmentListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideTitle()

        showCameraSettings()
    }

    override fun onDetach() {
        super.onDetach()

        dialogListener = null
    }

    override fun onBottomSheetSelectItemClick(listItem: ListItem) {
        super.onBottomSheetSelectItemClick(listItem)

        // Only these three ids trigger a callback. Any other id is ignored after the base class
        // handling.
        when (listItem.id) {
            "CAMERA_ON" -> dialogListener?.onEnableCameraButtonClicked()
            "CAMERA_OFF" -> dialogListener?.onDisableCameraButtonClicked()
            "VISUAL_EFFECTS" -> dialogListener?.onVisualEffectsButtonClicked()
        }
    }

    private fun showCameraSettings() {
        updateItems(CameraSettingsListItemsGenerator().generateCameraSettingsListItems())
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val fragment = CameraSettingsSelectionBottomSheetDialogFragment()
            // The class name serves as the fragment tag for this transaction.
            fragment.show(fragmentManager, fragment.javaClass.name)
        }
    }

    interface CameraSettingsSelectionBottomSheetDialogFragmentListener {
        fun onEnableCameraButtonClicked()
        fun onDisableCameraButtonClicked()
        fun onVisualEffectsButtonClicked()
    }
}

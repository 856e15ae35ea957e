/*
 * Shows a bottom sheet list of audio choices and reports the picked one to the parent fragment.
 * The companion show call creates and displays the sheet. onAttach takes the parent as the
 * listener. onViewCreated hides the title and fills the list from the audio items generator. Each
 * click maps the item id to one of two listener callbacks, and onDetach drops the reference again.
 */
package space.melnotia.app.ui.fragments.dialogs.media_settings

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.fragments.dialogs.base.BaseSelectListBottomSheetDialogFragment
import space.melnotia.app.ui.list.generators.media_settings.AudioSettingsListItemsGenerator
import space.melnotia.app.ui.list.view_holders.base.BaseBottomSheetSelectViewHolder

class AudioSettingsSelectionBottomSheetDialogFragment :
    BaseSelectListBottomSheetDialogFragment(),
    BaseBottomSheetSelectViewHolder.BottomSheetSelectViewHolderListener {
    private var dialogListener: AudioSettingsSelectionBottomSheetDialogFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The hard cast requires the parent fragment to implement the listener interface.
        // Otherwise attaching throws.
        dialogListener = parentFragment as AudioSettingsSelectionBottomSheetDialogFragmentListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideTitle()

        showAudioSettings()
    }

    override fun onDetach() {
        super.onDetach()

        dialogListener = null
    }

    override fun onBottomSheetSelectItemClick(listItem: ListItem) {
        super.onBottomSheetSelectItemClick(listItem)

        // Only the two ids below fire a callback. Any other id does nothing beyond the base class
        // handling that ran just before.
        when (listItem.id) {
            "AUDIO_ON" -> dialogListener?.onEnableAudioButtonClicked()
            "AUDIO_OFF" -> dialogListener?.onDisableAudioButtonClicked()
        }
    }

    private fun showAudioSettings() {
        updateItems(AudioSettingsListItemsGenerator().generateAudioSettingsListItems())
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val fragment = AudioSettingsSelectionBottomSheetDialogFragment()
            // The class name serves as the fragment tag for this transaction.
            fragment.show(fragmentManager, fragment.javaClass.name)
        }
    }

    interface AudioSettingsSelectionBottomSheetDialogFragmentListener {
        fun onEnableAudioButtonClicked()
        fun onDisableAudioButtonClicked()
    }
}

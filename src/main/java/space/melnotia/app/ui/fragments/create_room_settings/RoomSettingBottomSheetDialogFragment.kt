/*
 * A bottom sheet that shows the list of one room setting and sends each user edit to a view model
 * shared across the activity. While the view is at least STARTED, it collects the view model's
 * screen state. Only EditRoom and CreateRoom states rebuild the toolbar title and the list rows,
 * through the generator and a diff update. It also acts as the listener for four event components,
 * and their callbacks navigate to a space or to user info input. A keyboard visibility listener is
 * set in onStart and removed in onStop, and dismissing the sheet hides the keyboard and tells the
 * view model the setting closed.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.RoomSettingFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.CreationScreenEventComponents
import space.melnotia.app.ui.data.entities.create_room.RoomSettingsScreenData
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.app.ui.list.adapters.room_settings.RoomSettingAdapter
import space.melnotia.app.ui.list.generators.room_settings.RoomSettingGenerator
import space.melnotia.app.ui.list.view_holders.CheckboxWithSwitchViewHolder
import space.melnotia.app.ui.list.view_holders.SwitchViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.showKeyboard

class RoomSettingBottomSheetDialogFragment : BaseBottomSheetDialogFragment(),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    /**
     * Built with this fragment, which implements the four listener interfaces declared on the
     * class, and with its mvpDelegate.
     */
    private val eventComponents =
        CreationScreenEventComponents(this, mvpDelegate)

    /**
     * Scoped to the activity, so the onSettingClose call and every change below reach the same
     * instance that other screens of that activity obtain.
     */
    private val roomSettingsSharedViewModel: RoomSettingsSharedViewModel by activityViewModel()
    private val binding: RoomSettingFragmentBinding by viewBinding(RoomSettingFragmentBinding::bind)

    /**
     * The adapter and list helper belong to the current view, so they are nulled in onDestroyView
     * and rebuilt in setupList on the next onViewCreated.
     */
    private var adapter: RoomSettingAdapter? = null
    private var listExtension: ListExtension? = null

    /**
     * Kept for the fragment's lifetime and reused on every state emission that reaches showFields.
     */
    private val generator = RoomSettingGenerator()

    override fun getTheme(): Int = R.style.NewBottomSheetDialogTheme

    override val layoutResource get(): Int = R.layout.room_setting_fragment

    /**
     * setupList runs before observeStateAndEvents, so the adapter exists when the first state
     * emission arrives and calls showFields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogHeight()
        setupList()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onStart() {
        super.onStart()
        // When the keyboard hides, focus is cleared from whichever list row holds it, so a text
        // input does not stay focused without a keyboard.
        requireActivity().window?.setOnKeyboardVisibleChangeListener { isVisible ->
            if (!isVisible) {
                binding.list.focusedChild?.clearFocus()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the listener set in onStart, so the activity window does not keep calling
        // into this fragment while it is stopped.
        requireActivity().window?.resetOnKeyboardVisibleChangeListener()
    }

    override fun onDestroyView() {
        // Cleared before super so the view-bound helpers are released while the view is being torn
        // down.
        adapter = null
        listExtension = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard belongs to the activity window, so it is hidden explicitly before the view
        // model is told the setting closed.
        requireActivity().window?.hideKeyboard()
        roomSettingsSharedViewModel.onSettingClose()
        super.onDismiss(dialog)
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        // An accepted speaker invite takes the same route as a room link, which is navigation to
        // user info input with the room alias.
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceInviteAccepted(space: Space) {
        navigateToSpace(space)
    }

    override fun showSpaceFromLink(space: Space) {
        navigateToSpace(space)
    }

    override fun showRoomFromLink(roomAlias: String) {
        findNavController().navigate(
            RoomSettingBottomSheetDialogFragmentDirections.actionToUserInfoInput(
                roomAlias
            )
        )
    }

    override fun setupDialogHeight() {
        super.setupDialogHeight()

        // Skipping the collapsed state and starting expanded makes the sheet open at full height,
        // and a downward drag dismisses it instead of collapsing it.
        bottomSheetBehavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupList() {
        adapter =
            RoomSettingAdapter(
                layoutInflater = layoutInflater,
                textInputViewHolderListener = createTextInputViewHolderListener(),
                switchViewHolderListener = createSwitchViewHolderListener(),
                checkBoxWithSwitchViewHolderListener = createCheckBoxWithSwitchViewHolderListener()
            )
        listExtension = ListExtension(binding.list).apply {
            // adapter is assigned on the lines just above, so the non-null assertion holds here.
            setAdapter(adapter!!)
        }
    }

    private fun createTextInputViewHolderListener(): TextInputViewHolderListener =
        object : TextInputViewHolderListener {

            override fun onTextChanged(item: ListItem, value: String) {
                // Every text change is treated as the room name, whichever item raised it.
                roomSettingsSharedViewModel.onRoomNameChanged(value)
            }

            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                // When a focused input scrolls out of view, the keyboard is hidden and focus is
                // cleared, so the keyboard does not stay up for a field that cannot be seen.
                if (hasFocus) {
                    requireActivity().window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }

            override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    requireActivity().window?.showKeyboard()
                }
            }
        }

    private fun createSwitchViewHolderListener(): SwitchViewHolder.SwitchViewHolderListener =
        object : SwitchViewHolder.SwitchViewHolderListener {

            override fun onSwitchClicked(item: ListItem) {
                // Rows are matched by their string id, and an id that is not listed does nothing.
                // No new value is passed; the view model works out the resulting state.
                when (item.id) {
                    "WAITING_ROOM_SWITCH" -> roomSettingsSharedViewModel.onWaitingRoomChanged()
                    "CAMERA_PUBLISHING_SWITCH" -> roomSettingsSharedViewModel.onCameraPublishingChanged()
                    "CHAT_SWITCH" -> roomSettingsSharedViewModel.onChatAllowingChanged()
                    "MICROPHONE_PUBLISHING_SWITCH" -> roomSettingsSharedViewModel.onMicrophonePublishingChanged()
                    "HAND_RAISING_SWITCH" -> roomSettingsSharedViewModel.onHandRaisingChanged()
                    "SCREEN_SHARING_SWITCH" -> roomSettingsSharedViewModel.onScreenSharingAllowingChanged()
                    "AUTO_RECORD_SWITCH" -> roomSettingsSharedViewModel.onAutoRecordChanged()
                    "SELF_RENAME_SWITCH" -> roomSettingsSharedViewModel.onSelfRenameChanged()
                }
            }
        }

    private fun createCheckBoxWithSwitchViewHolderListener(): CheckboxWithSwitchViewHolder.CheckBoxWithSwitchViewHolderListener =
        object : CheckboxWithSwitchViewHolder.CheckBoxWithSwitchViewHolderListener {

            override fun onCheckboxClicked(item: ListItem) {
                // The item id must be the exact name of a RoomInputFormSettingsOption constant. A
                // null id throws at the !! assertion, and any other string makes valueOf throw
                // IllegalArgumentException.
                val option = RoomInputFormSettingsOption.valueOf(item.id!!)
                roomSettingsSharedViewModel.onInputFieldEnableChanged(option)
            }

            override fun onSwitchClicked(item: ListItem) {
                // Uses the same id-to-option mapping as the checkbox, but the switch changes
                // whether the field is required, while the checkbox changes whether it is enabled.
                val option = RoomInputFormSettingsOption.valueOf(item.id!!)
                roomSettingsSharedViewModel.onInputFieldRequireChanged(option)
            }
        }

    private fun setupListeners() {
        binding.toolbar.closeIcon.setOnClickListener {
            dismiss()
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection is cancelled when the view drops below STARTED and restarts on
            // return, so the current state is received and rendered again after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
            }
        }
    }

    private suspend fun observeState() {
        roomSettingsSharedViewModel.screenStateFlow.collect { state ->
            when (state) {
                // In-progress and initial states leave the screen untouched, so the last rendered
                // title and list stay visible.
                RoomSettingsScreenState.Initial,
                is RoomSettingsScreenState.LoadingRoom,
                is RoomSettingsScreenState.EditingRoom,
                is RoomSettingsScreenState.RemovingRoom,
                is RoomSettingsScreenState.CreatingRoom,
                -> return@collect

                is RoomSettingsScreenState.EditRoom -> handleSuccessState(state.data)
                is RoomSettingsScreenState.CreateRoom -> handleSuccessState(state.data)
            }
        }
    }

    private fun handleSuccessState(data: RoomSettingsScreenData) {
        showToolbar(data)
        showFields(data)
    }

    private fun showToolbar(data: RoomSettingsScreenData) {
        // If no setting is selected, the title text is set to null, which leaves the toolbar title
        // empty.
        binding.toolbar.titleText.text = data.selectedRoomSetting?.let {
            getString(it.settingNameResourceId)
        }
    }

    private fun showFields(data: RoomSettingsScreenData) {
        val items = generator.generateListItems(data)
        // After onDestroyView the adapter is null, so the update is skipped. Otherwise only the
        // rows that differ from the current list are changed.
        adapter?.updateItemsWithDiffUtil(items)
    }

    private fun navigateToSpace(space: Space) {
        // Uses the app-wide graph action, so this works from the sheet whichever listener callback
        // triggered it.
        findNavController().navigate(MainGraphDirections.actionToSpace(space))
    }
}

/*
 * Runs the screen for creating or editing a room. It draws each state from the view model into the
 * toolbar title, a generated settings list and the create/save, cancel and remove buttons. It
 * turns one-off view model events into navigation, dialogs or a screen result followed by a back
 * press. Each new state goes first to the activity-scoped shared view model and then the screen is
 * reset and redrawn. Events from that shared view model are passed on to this fragment's view
 * model, and all four flows are collected only while the view is at least STARTED.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.RoomSettingsFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.CreationScreenEventComponents
import space.melnotia.app.analytics.screens.create_room.CreateRoomAnalyticsEventsHandler
import space.melnotia.app.ui.data.entities.create_room.RoomSetting
import space.melnotia.app.ui.data.entities.create_room.RoomSettingsScreenData
import space.melnotia.app.ui.data.entities.create_room.RoomTypeUI
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.room_settings.RoomSettingsAdapter
import space.melnotia.app.ui.list.generators.room_settings.RoomSettingsGenerator
import space.melnotia.app.ui.list.view_holders.create_room_settings.SettingsTabViewHolder
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener

/**
 * The four listener interfaces are implemented by the callbacks below. Speaker-invite and
 * room-link callbacks open user info input with a room alias, and space-invite and space-link
 * callbacks open the space.
 */
class RoomSettingsFragment : BaseNavigationFragment(R.layout.room_settings_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    /**
     * These three view-bound helpers are created in onViewCreated and set back to null in
     * onDestroyView. Later calls go through safe calls, so after the view is destroyed they do
     * nothing instead of touching old views.
     */
    private var adapter: RoomSettingsAdapter? = null
    private var listExtension: ListExtension? = null
    private var messages: Messages? = null

    /**
     * Built when the fragment is constructed, with this fragment and mvpDelegate passed in, before
     * any view exists.
     */
    private val eventComponents = CreationScreenEventComponents(this, mvpDelegate)

    private val navArgs: RoomSettingsFragmentArgs by navArgs()

    private val binding: RoomSettingsFragmentBinding by viewBinding(RoomSettingsFragmentBinding::bind)

    /**
     * Koin builds the view model with navArgs.roomSettingsData as its parameter. The nav arguments
     * are read lazily, on the first access to viewModel.
     */
    private val viewModel: RoomSettingsViewModel by viewModel {
        parametersOf(navArgs.roomSettingsData)
    }

    /**
     * Scoped to the activity, so any fragment in the same activity that asks for it with
     * activityViewModel gets this same instance.
     */
    private val roomSettingsSharedViewModel: RoomSettingsSharedViewModel by activityViewModel()

    private val generator: RoomSettingsGenerator = RoomSettingsGenerator()

    /**
     * The helpers are set up before the flows are observed. Otherwise the first state or event
     * would reach a null adapter or messages and be dropped by the safe calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeWindowBackground()
        setupMessages()
        setupList()
        setupListeners()
        observeStateAndEvents()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and reset in onStop, so it only acts while the screen is visible.
        window?.setOnKeyboardVisibleChangeListener { keyboardVisible ->
            if (!keyboardVisible) {
                // When the keyboard closes, whichever list row holds focus, such as a text field,
                // gives it up so no field stays focused with the keyboard hidden.
                binding.list.focusedChild?.clearFocus()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A busy state may have locked the screen. Unlocking here means the screen does not stay
        // locked if it stops in the middle of an operation.
        unlockScreen()
        window?.resetOnKeyboardVisibleChangeListener()
    }

    override fun onDestroyView() {
        adapter = null
        listExtension = null
        messages = null
        super.onDestroyView()
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceInviteAccepted(space: Space) {
        navigateToSpace(space)
    }

    override fun showSpaceFromLink(space: Space) {
        navigateToSpace(space)
    }

    override fun showRoomFromLink(roomAlias: String) {
        val directions =
            RoomSettingsFragmentDirections.actionToUserInfoInput(
                roomAlias = roomAlias
            )
        navigate(directions)
    }

    private fun navigateToSpace(space: Space) {
        navigate(MainGraphDirections.actionToSpace(space))
    }
    private fun setupMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun setupList() {
        adapter = RoomSettingsAdapter(
            layoutInflater,
            createSettingsTabViewHolderListener()
        )

        listExtension = ListExtension(binding.list).apply {
            // The non-null assertion holds because adapter was assigned on the line just above.
            setAdapter(adapter!!)
        }
    }

    private fun createSettingsTabViewHolderListener(): SettingsTabViewHolder.SettingsTabViewHolderListener {
        return object : SettingsTabViewHolder.SettingsTabViewHolderListener {
            override fun onSettingsTabClicked(item: ListItem) {
                // The item id must be the exact name of a RoomSetting constant. A null id throws
                // at the !!, and a name that matches no constant makes valueOf throw
                // IllegalArgumentException.
                viewModel.onRoomSettingClicked(RoomSetting.valueOf(item.id!!))
            }
        }
    }

    private fun setupListeners() {
        // Every button hides the keyboard before acting, so the keyboard is not left over the next
        // screen or dialog.
        binding.createButton.setOnClickListener {
            window?.hideKeyboard()
            viewModel.onContinueButtonClicked()
        }

        binding.cancelButton.setOnClickListener {
            window?.hideKeyboard()
            onBackPressed()
        }

        binding.toolbar.closeIcon.setOnClickListener {
            window?.hideKeyboard()
            onBackPressed()
        }

        binding.removeButton.setOnClickListener {
            window?.hideKeyboard()
            viewModel.onRemoveButtonClicked()
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // When the view drops below STARTED, all four collectors are cancelled. They start
            // again from scratch when it comes back to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
                launch { observeSharedEvents() }
            }
        }
    }

    private suspend fun observeState() {
        viewModel.screenStateFlow.collect { state ->
            roomSettingsSharedViewModel.onStateChanged(state)

            // Each state starts from a known base: unlocked, loader hidden, remove button hidden.
            // Handlers then set only what differs. For example, the create states never call
            // showRemoveButton, so the remove button stays hidden.
            resetState()
            when (state) {
                is RoomSettingsScreenState.Initial -> Unit
                is RoomSettingsScreenState.CreatingRoom -> handleCreatingRoomState(state.data)
                is RoomSettingsScreenState.CreateRoom -> handleCreateRoomState(state.data)
                is RoomSettingsScreenState.LoadingRoom -> handleLoadingRoomState(state.data)
                is RoomSettingsScreenState.EditingRoom -> handleEditingRoomState(state.data)
                is RoomSettingsScreenState.EditRoom -> handleEditRoomState(state.data)
                is RoomSettingsScreenState.RemovingRoom -> handleRemovingRoomState(state.data)
            }
        }
    }

    private fun resetState() {
        unlockScreen()

        setLoadingViewVisibility(false)
        showRemoveButton(false, false)
    }

    private fun handleCreateRoomState(data: RoomSettingsScreenData) {
        // If getByRoomType returns null, the title and button label both become null, which clears
        // their text.
        val roomType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        showToolbar(roomType?.createRoomTitle)
        showFields(data)
        // The button is enabled only when the data says the user can continue. Cancel stays
        // enabled.
        showCreateButton(roomType?.createRoomButton, data.canContinue)
        showCancelButton(true)
    }

    /**
     * While the room is being created, the screen shows the loader and is locked. Create and
     * cancel are disabled whatever canContinue says.
     */
    private fun handleCreatingRoomState(data: RoomSettingsScreenData) {
        setLoadingViewVisibility(true)
        lockScreen()

        val roomType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        showToolbar(roomType?.createRoomTitle)
        showFields(data)
        showCreateButton(roomType?.createRoomButton, false)
        showCancelButton(false)
    }

    /**
     * The loading, editing and removing states draw the same screen: loader, locked screen, a save
     * label on the disabled main button, disabled cancel, and a remove button that is visible but
     * disabled.
     */
    private fun handleLoadingRoomState(data: RoomSettingsScreenData) {
        setLoadingViewVisibility(true)
        lockScreen()

        val roomType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        showToolbar(roomType?.settingRoomTitle)
        showFields(data)
        showCreateButton(R.string.button_save_settings, false)
        showCancelButton(false)
        showRemoveButton(true, false)
    }

    private fun handleEditingRoomState(data: RoomSettingsScreenData) {
        setLoadingViewVisibility(true)
        lockScreen()

        val roomType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        showToolbar(roomType?.settingRoomTitle)
        showFields(data)
        showCreateButton(R.string.button_save_settings, false)
        showCancelButton(false)
        showRemoveButton(true, false)
    }

    /**
     * EditRoom is the only state in which the remove button is both visible and enabled. Save
     * follows canContinue.
     */
    private fun handleEditRoomState(data: RoomSettingsScreenData) {
        val roomType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        showToolbar(roomType?.settingRoomTitle)
        showFields(data)
        showCreateButton(R.string.button_save_settings, data.canContinue)
        showCancelButton(true)
        showRemoveButton(true, true)
    }

    private fun handleRemovingRoomState(data: RoomSettingsScreenData) {
        setLoadingViewVisibility(true)
        lockScreen()

        val roomType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        showToolbar(roomType?.settingRoomTitle)
        showFields(data)
        showCreateButton(R.string.button_save_settings, false)
        showCancelButton(false)
        showRemoveButton(true, false)
    }

    private fun showToolbar(@StringRes textResourceId: Int?) {
        // A null resource id sets the title to null, which clears it.
        binding.toolbar.titleText.text = textResourceId?.let { getString(it) }
    }

    private fun showFields(data: RoomSettingsScreenData) {
        // The whole list is rebuilt from the data for every state, and DiffUtil then updates only
        // the rows that changed.
        val generatedItems = generator.generateListItems(data)

        adapter?.updateItemsWithDiffUtil(generatedItems)
    }

    private fun showCreateButton(@StringRes textResourceId: Int?, isEnabled: Boolean) {
        binding.createButton.isEnabled = isEnabled
        binding.createButton.text = textResourceId?.let { getString(it) }
    }

    private fun showCancelButton(isEnabled: Boolean) {
        binding.cancelButton.isEnabled = isEnabled
    }

    private fun showRemoveButton(isVisible: Boolean, isEnabled: Boolean) {
        binding.removeButton.isVisible = isVisible
        binding.removeButton.isEnabled = isEnabled
    }

    private suspend fun observeEvents() {
        // Each event is handled once as it is collected. Most of them end the screen with a result
        // bundle or move to another screen.
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is RoomSettingsScreenEvent.ShowRoomCreated -> showRoomCreated()
                is RoomSettingsScreenEvent.ShowError -> {
                    messages?.showErrorMessage(event.message)
                }
                is RoomSettingsScreenEvent.ShowSelectedSetting -> showSelectedSettings()
                is RoomSettingsScreenEvent.ShowDeleteRoomConfirmation -> showDeleteRoomConfirmation()
                is RoomSettingsScreenEvent.CloseWithRoomLoadError -> closeWithRoomLoadError(event)
                is RoomSettingsScreenEvent.ShowRoomRemoved -> showRoomRemoved()
                is RoomSettingsScreenEvent.ShowRoomSaving -> showRoomSaving()
                is RoomSettingsScreenEvent.CloseWithRoomJoinSettingsError -> {
                    closeWithRoomJoinSettingsError(
                        event
                    )
                }
            }
        }
    }

    private fun showRoomSaving() {
        // Each closing event stores its own result key and then goes back. The success keys hold
        // true, and the two error keys hold the event's message, so the previous screen can tell
        // what happened by which key is present.
        setScreenResult(bundleOf("ROOM_SAVED" to true))
        onBackPressed()
    }

    private fun showRoomRemoved() {
        setScreenResult(bundleOf("ROOM_REMOVED" to true))
        onBackPressed()
    }

    private fun closeWithRoomJoinSettingsError(event: RoomSettingsScreenEvent.CloseWithRoomJoinSettingsError) {
        // This result carries the error message under its key, not a boolean.
        setScreenResult(
            bundleOf(
                "IS_ROOM_JOIN_SETTINGS_NOT_SAVED" to event.message
            )
        )
        onBackPressed()
    }

    private fun closeWithRoomLoadError(event: RoomSettingsScreenEvent.CloseWithRoomLoadError) {
        setScreenResult(bundleOf("ROOM_SETTINGS_NOT_LOADED" to event.message))
        onBackPressed()
    }

    private fun showRoomCreated() {
        setScreenResult(bundleOf("IS_ROOM_CREATED" to true))
        onBackPressed()
    }

    private fun showSelectedSettings() {
        // Opens the detail screen for the setting the user picked. Changes made there come back
        // through the shared events observed below.
        val directions =
            RoomSettingsFragmentDirections.createRoomSettingsToRoomSetting()
        navigate(directions)
    }

    private fun showDeleteRoomConfirmation() {
        // Only the confirm button triggers the delete request in the view model. Denying just
        // closes the dialog and leaves the state as it was.
        messages?.showConfirmationOfAction(
            titleStringRes = R.string.title_delete_room,
            descriptionStringRes = R.string.description_delete_room,
            confirmationButtonNameStringRes = R.string.button_accept,
            cancelButtonNameStringRes = R.string.button_deny,
            overrideThemeResId = R.style.NewAlertDialogTheme,
            onConfirmButtonClick = { viewModel.onDeleteRoomConfirmed() }
        )
    }

    private suspend fun observeAnalyticsEvents() {
        // Every analytics event from the view model goes to the create-room analytics handler, in
        // the order they arrive.
        viewModel.analyticsEventFlow.collect { event ->
            CreateRoomAnalyticsEventsHandler.handle(event)
        }
    }

    private suspend fun observeSharedEvents() {
        // Each shared event maps to exactly one view model call. Only the room name and the two
        // input-field events carry a payload; the rest are toggles without arguments.
        roomSettingsSharedViewModel.screenEventFlow.collect { event ->
            when (event) {
                is RoomSettingsSharedEvent.SettingClosed -> viewModel.onSettingClosed()
                is RoomSettingsSharedEvent.WaitingRoomChanged -> viewModel.onWaitingRoomChanged()
                is RoomSettingsSharedEvent.AutoRecordChanged -> viewModel.onAutoRecordChanged()
                is RoomSettingsSharedEvent.RoomNameChanged -> viewModel.onRoomNameChanged(event.roomName)
                is RoomSettingsSharedEvent.MicrophonePublishingChanged -> viewModel.onMicrophonePublishingChanged()
                is RoomSettingsSharedEvent.CameraPublishingChanged -> viewModel.onCameraPublishingChanged()
                is RoomSettingsSharedEvent.ChatAllowingChanged -> viewModel.onChatAllowingChanged()
                is RoomSettingsSharedEvent.ScreenSharingAllowingChanged -> viewModel.onScreenSharingAllowingChanged()
                is RoomSettingsSharedEvent.SelfRenamingChanged -> viewModel.onSelfRenameChanged()
                is RoomSettingsSharedEvent.HandRaisingChanged -> viewModel.onHandRaisingChanged()
                is RoomSettingsSharedEvent.InputFieldEnableChanged -> {
                    viewModel.onInputFieldEnableChanged(
                        event.option
                    )
                }
                is RoomSettingsSharedEvent.InputFieldRequireChanged -> {
                    viewModel.onInputFieldRequireChanged(
                        event.option
                    )
                }
            }
        }
    }

    private fun setLoadingViewVisibility(isVisible: Boolean) {
        // Showing or hiding the loader changes the visibility of the root view of the included
        // loader layout.
        binding.loaderView.root.isVisible = isVisible
    }
}

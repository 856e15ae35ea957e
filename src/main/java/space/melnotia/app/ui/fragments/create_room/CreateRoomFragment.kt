/*
 * Drives the room-creation screen inside a space: the view model is built from the space id and
 * tariff plan in the navigation arguments, and its three flows are collected while the view is
 * started. Each state emission is turned into list items by the generator, pushed to the adapter
 * and used to set the continue button. Screen events navigate to room settings, and analytics
 * events go to their handler. Text and radio-button callbacks from the list report the name and
 * room type back to the view model. The invite and link listener callbacks navigate to a space or
 * to user info input.
 */
package space.melnotia.app.ui.fragments.create_room

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.analytics.screens.create_room.CreateRoomAnalyticsEventsHandler
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.CreateRoomFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.CreationScreenEventComponents
import space.melnotia.app.ui.data.entities.create_room.CreateRoomScreenData
import space.melnotia.app.ui.data.entities.create_room.RoomTypeUI
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.create_room.CreateRoomAdapter
import space.melnotia.app.ui.list.generators.create_room.CreateRoomGenerator
import space.melnotia.app.ui.list.view_holders.RadioButtonViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.window.hideKeyboard
import space.melnotia.extensions.window.resetOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.setOnKeyboardVisibleChangeListener
import space.melnotia.extensions.window.showKeyboard

class CreateRoomFragment :
    BaseNavigationFragment(R.layout.create_room_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    /**
     * Receives this fragment, which implements the four listener interfaces whose callbacks are
     * overridden below.
     */
    private val eventComponents = CreationScreenEventComponents(this, mvpDelegate)

    private val navArgs by navArgs<CreateRoomFragmentArgs>()
    private val binding by viewBinding(CreateRoomFragmentBinding::bind)

    /**
     * The lambda runs only when the view model is first accessed, so the navigation arguments are
     * read lazily. They are passed in this order: spaceId, then currentTariffPlan.
     */
    private val viewModel: CreateRoomViewModel by viewModel {
        parametersOf(
            navArgs.spaceId,
            navArgs.currentTariffPlan
        )
    }

    private val generator = CreateRoomGenerator()

    /**
     * These three fields hold view-bound objects. They are created in onViewCreated and nulled in
     * onDestroyView, so the fragment keeps no reference to a destroyed view.
     */
    private var listExtension: ListExtension? = null
    private var adapter: CreateRoomAdapter? = null
    private var messages: Messages? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeWindowBackground()

        // The list must be set up before observeStateAndEvents. If it were not, showFields would
        // find a null adapter and silently drop the first state.
        setupMessages()
        setupViews()
        setupList()
        setupListeners()

        observeStateAndEvents()
    }

    override fun onStart() {
        super.onStart()
        // The keyboard listener exists only between onStart and onStop. When the keyboard hides,
        // the focused list child loses focus, so no input stays focused with the keyboard closed.
        window?.let { window ->
            window.setOnKeyboardVisibleChangeListener { keyboardVisible ->
                if (!keyboardVisible) {
                    binding.list.focusedChild?.clearFocus()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        window?.let { window -> window.resetOnKeyboardVisibleChangeListener() }
    }

    override fun onDestroyView() {
        // These fields are cleared before super.onDestroyView, while the view still exists.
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

    /**
     * An accepted speaker invite also ends here, so both routes open user info input with the room
     * alias.
     */
    override fun showRoomFromLink(roomAlias: String) {
        val directions = CreateRoomFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(directions)
    }

    private fun navigateToSpace(space: Space) {
        val directions = MainGraphDirections.actionToSpace(space)
        navigate(directions)
    }

    private fun setupMessages() {
        messages = Messages(view, viewLifecycleOwner)
    }

    private fun setupViews() {
        binding.toolbar.titleText.text = getString(R.string.title_create_room)
    }

    private fun setupList() {
        val layoutInflater = layoutInflater
        val itemViewHolderListener = createTextInputViewHolderListener()
        val radioButtonViewHolderListener = createRadioButtonViewHolderListener()

        adapter = CreateRoomAdapter(
            layoutInflater,
            itemViewHolderListener,
            radioButtonViewHolderListener
        )

        listExtension = ListExtension(binding.list)
            .apply { setAdapter(adapter!!) }
    }

    private fun createTextInputViewHolderListener(): TextInputViewHolderListener =
        object : TextInputViewHolderListener {

            override fun onTextChanged(item: ListItem, value: String) {
                // The item is not consulted, so a change in any text input is reported as the room
                // name.
                viewModel.onNameChanged(value)
            }

            override fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) {
                // This runs only if the input that scrolled away held focus. The keyboard is then
                // hidden and focus cleared, so typing cannot go to an off-screen field.
                if (hasFocus) {
                    window?.hideKeyboard()
                    binding.list.focusedChild?.clearFocus()
                }
            }

            override fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    window?.showKeyboard()
                }
            }
        }

    private fun createRadioButtonViewHolderListener(): RadioButtonViewHolder.RadioButtonViewHolderListener =
        object : RadioButtonViewHolder.RadioButtonViewHolderListener {
            override fun onRadioButtonClicked(item: ListItem) {
                window?.hideKeyboard()
                // The item id must be the exact name of a RoomType constant. A null id throws
                // NullPointerException, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                viewModel.onRoomTypeChanged(RoomType.valueOf(item.id!!))
            }
        }

    private fun setupListeners() {
        binding.continueButton.setOnClickListener {
            window?.hideKeyboard()
            viewModel.onContinueButtonClicked()
        }
        binding.toolbar.closeIcon.setOnClickListener {
            window?.hideKeyboard()
            onBackPressed()
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and relaunched on the next
            // start. The three collectors run as sibling coroutines, so one slow collector does
            // not block the others.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
                launch { observeAnalyticsEvents() }
            }
        }
    }

    private suspend fun observeState() {
        // Initial renders nothing and leaves the list and button as they are. Only Success updates
        // the screen.
        viewModel.screenStateFlow.collect { state ->
            when (state) {
                is CreateRoomScreenState.Initial -> Unit
                is CreateRoomScreenState.Success -> handleSuccessState(state.data)
            }
        }
    }

    private fun handleSuccessState(data: CreateRoomScreenData) {
        showFields(data)
        showContinueButton(data)
    }

    private fun showFields(data: CreateRoomScreenData) {
        // The whole item list is rebuilt from the data each time. The adapter's DiffUtil update
        // then applies only the changed rows.
        val listItems = generator.generateListItems(data)
        adapter?.updateItemsWithDiffUtil(listItems)
    }

    private fun showContinueButton(data: CreateRoomScreenData) {
        binding.continueButton.isEnabled = data.canContinue
        // The field value must be a RoomType, or the cast throws ClassCastException. If no
        // RoomTypeUI matches, or it has no button name, the text is set to null and the button
        // shows no label.
        val roomType = data.fieldSet.roomTypeField.value as RoomType
        binding.continueButton.text =
            RoomTypeUI.getByRoomType(roomType)?.nextStepButtonName?.let(::getString)
    }

    private suspend fun observeEvents() {
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is CreateRoomScreenEvent.ShowRoomSettings -> showRoomSettings(event.data)
            }
        }
    }

    private fun showRoomSettings(data: RoomSettingsData) {
        val directions = CreateRoomFragmentDirections.actionCreateRoomToRoomSettings(data)
        navigate(directions)
    }

    private suspend fun observeAnalyticsEvents() {
        // Each analytics event is passed to the handler in the order it is emitted, and only while
        // the view is started.
        viewModel.analyticsEventFlow.collect { event ->
            CreateRoomAnalyticsEventsHandler.handle(event)
        }
    }
}

/*
 * Shows the people in a room as a grouped list, with toolbar badges for the total user count and
 * for raised hands, and reacts to invite and link events by navigating or showing a message. The
 * view model is built from the navigation arguments and publishes screen state and one-off events.
 * Both are collected while the view is at least STARTED. A Success state is turned into list items
 * by the generator and passed to the adapter with a diff. Group drop-down clicks go back to the
 * view model. The adapter, list extension and messages are created in onViewCreated and cleared in
 * onDestroyView, so they exist only while the view does.
 */
package space.melnotia.app.ui.fragments.room.user_list

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.UserListFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.UserListScreenEventComponents
import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroup
import space.melnotia.app.ui.data.entities.room.user_list.UserInList
import space.melnotia.app.ui.data.entities.room.user_list.UserListScreenData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.extensions.changeWindowBackground
import space.melnotia.app.ui.extensions.setFitsSystemWindows
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.user_list.UserListAdapter
import space.melnotia.app.ui.list.generators.room.user_list.UserListItemGenerator
import space.melnotia.app.ui.list.view_holders.room.users.UserGroupViewHolder
import space.melnotia.extensions.viewBinding
import space.melnotia.extensions.insets.InsetsExtension
import space.melnotia.extensions.insets.addSystemUiHorizontalMargins
import space.melnotia.extensions.insets.addSystemUiMarginEnd
import space.melnotia.extensions.insets.addSystemUiMarginStart
import space.melnotia.extensions.insets.addSystemUiMarginTop
import space.melnotia.extensions.insets.addSystemUiPaddingBottom

class UserListFragment : BaseNavigationFragment(R.layout.user_list_fragment),
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    private companion object {
        /**
         * Text both toolbar badges show until the first usable Success state arrives.
         */
        const val USER_COUNTER_DEFAULT_VALUE = "0"
    }

    /**
     * Tied to the view lifecycle: set in setupList and cleared in onDestroyView, so it is null
     * whenever no view exists.
     */
    private var adapter: UserListAdapter? = null

    private var listExtension: ListExtension? = null

    /**
     * Created in setupMessages with the current view. Null after onDestroyView, which makes later
     * message calls no-ops.
     */
    private var messages: Messages? = null

    /**
     * Built when the fragment is constructed, with the fragment as the listener for the invite and
     * link callbacks overridden at the end of the class.
     */
    private val eventComponents =
        UserListScreenEventComponents(
            this,
            mvpDelegate
        )

    private val args: UserListFragmentArgs by navArgs()

    /**
     * The navigation arguments are passed to the view model as a Koin parameter.
     */
    private val viewModel: UserListViewModel by viewModel {
        parametersOf(args)
    }

    private val binding by viewBinding(UserListFragmentBinding::bind)

    private val generator = UserListItemGenerator()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        changeWindowBackground()
        // Messages and the list adapter are created before observeStateAndEvents, so any state
        // collected afterwards finds an adapter to update.
        setupMessages()
        setupList()
        setupToolbar()
        setupListeners()
        observeStateAndEvents()
        setupInsets()
    }

    override fun onStart() {
        super.onStart()
        // Fits-system-windows is turned off while the fragment is visible, because setupInsets
        // applies the insets itself. onStop turns it back on.
        setFitsSystemWindows(false)
    }

    override fun onStop() {
        super.onStop()
        setFitsSystemWindows(true)
    }

    override fun onDestroyView() {
        // References are dropped before super so that nothing bound to the old view outlives it.
        messages = null
        adapter = null
        listExtension = null
        super.onDestroyView()
    }

    private fun setupInsets() {
        InsetsExtension.setupInsets(binding.root) { windowInsets ->
            with(binding.toolbar) {
                root.addSystemUiMarginTop(windowInsets)
                // The view's current layout margin is passed as the base that the inset is added
                // to. The close container on the other side gets the same treatment.
                countersPanelView.addSystemUiMarginStart(windowInsets, countersPanelView.marginStart)
                closeContainerView.addSystemUiMarginEnd(windowInsets, closeContainerView.marginEnd)
            }

            with(binding.list) {
                addSystemUiHorizontalMargins(windowInsets)
                // Side insets become margins on the list, but the bottom inset becomes padding
                // added to the list's current bottom padding.
                addSystemUiPaddingBottom(
                    windowInsets,
                    paddingBottom
                )
            }
        }
    }

    private fun setupMessages() {
        messages = Messages(
            _view = view,
            lifecycleOwner = viewLifecycleOwner
        )
    }

    private fun setupList() {
        adapter = UserListAdapter(
            layoutInflater = layoutInflater,
            userGroupViewHolderListener = createUserGroupViewHolderListener()
        )
        listExtension = ListExtension(binding.list).apply {
            // The adapter was assigned just above, so it is non-null here.
            setAdapter(adapter = this@UserListFragment.adapter!!)
        }
    }

    private fun createUserGroupViewHolderListener(): UserGroupViewHolder.UserGroupViewHolderListener {
        return object : UserGroupViewHolder.UserGroupViewHolderListener {
            override fun onUserGroupDropDownButtonClick(group: UserGroup) {
                // The fragment does not change expansion itself; the list changes only when a new
                // Success state carries updated expanded statuses.
                viewModel.onUserGroupDropDownButtonClick(group)
            }
        }
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            usersCounterBadgeView.apply {
                // The users badge is shown from the start with "0", while the hands badge starts
                // hidden. Colours come from the matching UserGroup entries.
                root.isVisible = true
                root.backgroundTintList =
                    ColorStateList.valueOf(UserGroup.PARTICIPANTS.counterBackgroundColor)
                counterText.setTextColor(UserGroup.PARTICIPANTS.counterTextColor)
                counterText.text = USER_COUNTER_DEFAULT_VALUE
            }

            handsCounterBadgeView.apply {
                root.isVisible = false
                root.backgroundTintList =
                    ColorStateList.valueOf(UserGroup.RAISED_HANDS.counterBackgroundColor)
                counterText.setTextColor(UserGroup.RAISED_HANDS.counterTextColor)
                counterText.text = USER_COUNTER_DEFAULT_VALUE
            }
        }
    }

    private fun setupListeners() {
        binding.toolbar.closeContainerView.setOnClickListener {
            // The close button behaves exactly like back.
            onBackPressed()
        }
    }

    private fun observeStateAndEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
            // restarts them on the next start. The two child launches let state and events be
            // collected concurrently.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState() }
                launch { observeEvents() }
            }
        }
    }

    private suspend fun observeState() {
        viewModel.screenStateFlow.collect { state ->
            when (state) {
                is UserListScreenState.Initial -> {
                }

                is UserListScreenState.Success -> {
                    // The Initial state is deliberately ignored, so the list and badges keep their
                    // defaults until data arrives.
                    handleSuccessState(state.data)
                }
            }
        }
    }

    private fun handleSuccessState(data: UserListScreenData) {
        showUsers(data)
    }

    private fun showUsers(data: UserListScreenData) {
        // If the meeting room data, its room or the room type is null, the method returns early
        // and leaves the list and badges unchanged.
        val listItems = data.meetingRoomData?.room?.type?.let { type ->
            val users = generator.getUsers(
                data = data.meetingRoomData
            )

            // The badges and the list items are built from the same users list, so the counts
            // match what is displayed.
            showToolBarCounters(users)

            generator.generateUserListItems(
                roomType = type,
                users = users,
                expandedStatusByUserGroupType = data.expandedStatusByUserGroupType
            )
        } ?: return

        // Skipped when the view has been destroyed and the adapter cleared.
        adapter?.updateItemsWithDiffUtil(listItems)
    }

    private fun showToolBarCounters(users: List<UserInList>) {
        binding.toolbar.usersCounterBadgeView.counterText.text = users.size.toString()

        // For example, 5 users with 2 raised hands show "5" and "2". With 0 raised hands the hands
        // badge is hidden, though its text is still set to "0".
        val raisedHandsCount = users.count { user ->
            user.isHandRaised
        }

        with(binding.toolbar.handsCounterBadgeView) {
            root.isVisible = raisedHandsCount > 0
            counterText.text = raisedHandsCount.toString()
        }
    }

    private suspend fun observeEvents() {
        viewModel.screenEventFlow.collect { event ->
            when (event) {
                is UserListScreenEvent.Close -> {
                    // A Close event from the view model leaves the screen the same way as the
                    // close button.
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Allows this screen to be shown in landscape.
     */
    override fun canBeInLandscapeMode(): Boolean {
        return true
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        // An accepted speaker invite reuses the room-link navigation for the given alias.
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceInviteAccepted(space: Space) {
        // Does nothing if called after the view is destroyed, because messages is then null.
        messages?.showInformationMessage(
            title = getString(R.string.title_new_space),
            description = getString(R.string.description_added_new_space, space.name)
        )
    }

    override fun showSpaceFromLink(space: Space) {
        navigate(UserListFragmentDirections.actionToSpace(space))
    }

    override fun showRoomFromLink(roomAlias: String) {
        // Pops the back stack up to and including meetingRoomFragment, so going back from the user
        // info input screen skips the current room's screens.
        val options = navOptions {
            popUpTo(R.id.meetingRoomFragment) {
                inclusive = true
            }
        }

        navigate(
            directions = UserListFragmentDirections.actionToUserInfoInput(roomAlias),
            navOptions = options
        )
    }
}

/*
 * Shows the rooms of one space and forwards user actions to a Moxy presenter, which answers
 * through the SpaceView callbacks implemented here. Room data comes in through showRooms,
 * showEmptyState or showSearchNoResults, is turned into list items by the generator and is pushed
 * to the adapter with a diff. Results returned from other screens arrive as bundles in
 * onScreenResultReceive and become success or error messages. View-bound helpers are created in
 * onViewCreated and cleared in onDestroyView, and their callbacks use null-safe calls, so
 * presenter calls made while there is no view do nothing.
 */
package space.melnotia.app.ui.fragments.space

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.space.SpaceAnalytics
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.extensions.getInviteLink
import space.melnotia.app.databinding.SpaceFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.SpaceEventComponents
import space.melnotia.app.mvp.presenters.spaces.SpacePresenter
import space.melnotia.app.mvp.views.spaces.SpaceView
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.spaces.SpaceAdapter
import space.melnotia.app.ui.list.generators.space.SpaceListItemsGenerator
import space.melnotia.app.ui.list.view_holders.space.EmptyStateViewHolder
import space.melnotia.app.ui.list.view_holders.space.RoomViewHolder
import space.melnotia.app.ui.views.space.RoomSearchView
import space.melnotia.extensions.CustomTabsExtension
import space.melnotia.extensions.keyboard.KeyboardVisibilityListener
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.ClipboardUtils
import space.melnotia.utils.resources.ResourcesUtils

class SpaceFragment : BaseNavigationFragment(R.layout.space_fragment), SpaceView,
    RoomSearchView.RoomSearchViewListener, RoomViewHolder.RoomViewHolderListener,
    EmptyStateViewHolder.EmptyStateViewHolderListener,
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    private val args: SpaceFragmentArgs by navArgs()

    /**
     * Built when the fragment is constructed, with the fragment and the same mvpDelegate that the
     * presenter delegate uses.
     */
    private val eventComponents = SpaceEventComponents(this, mvpDelegate)

    /**
     * The presenter is resolved from the Koin scope and receives the navigation args as a
     * parameter, so those args must be present in the fragment arguments.
     */
    private val presenter: SpacePresenter by moxyPresenter { getKoinScope().get { parametersOf(args) } }

    /**
     * Valid only while the fragment has a view, from onViewCreated until onDestroyView.
     */
    private val binding: SpaceFragmentBinding by viewBinding(SpaceFragmentBinding::bind)

    /**
     * Nullable because it wraps a view from the binding. It is reset in onDestroyView so that a
     * destroyed view hierarchy is not kept alive.
     */
    private var roomSearchView: RoomSearchView? = null

    private var adapter: SpaceAdapter? = null
    /**
     * Created once for the whole fragment, so unlike the adapter it is not reset in onDestroyView.
     */
    private val generator = SpaceListItemsGenerator()
    private var listExtension: ListExtension? = null

    private var customTabsExtension: CustomTabsExtension? = null

    /**
     * Assigned in onViewCreated. Any show method that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messages: Messages

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so messages follow the view's lifecycle and not the
        // fragment's.
        messages = Messages(requireView(), viewLifecycleOwner)

        roomSearchView = RoomSearchView(binding.roomSearchView, this)

        setupCustomTabs()
        setupList()
        setupListeners()
    }

    /**
     * Only the nullable view helpers are cleared here. Later presenter calls such as showRooms
     * reach adapter?. and are skipped.
     */
    override fun onDestroyView() {
        roomSearchView = null
        adapter = null
        listExtension = null
        customTabsExtension = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // isRemoving is true only when the fragment is being removed, for example on back
        // navigation, and not on a configuration change. So the event fires once, when the user
        // actually leaves.
        if (isRemoving) {
            SpaceAnalytics.sendBackToSpacesEvent()
        }
    }

    /**
     * Returns true when the bundle was handled here. Keys are checked in order and the first match
     * wins, so a bundle holding both ROOM_SAVED and ROOM_REMOVED shows only the "saved" message.
     * For the two error keys, the message is the key's string value. If that value is null,
     * nothing is shown, but the method still returns true.
     */
    override fun onScreenResultReceive(bundle: Bundle): Boolean {
        when {
            bundle.containsKey("IS_ROOM_CREATED") -> {
                val message = getString(R.string.description_room_created)
                showSuccess(message)
            }

            bundle.containsKey("ROOM_SAVED") -> {
                val message = getString(R.string.description_room_saved)
                showSuccess(message)
            }

            bundle.containsKey("ROOM_REMOVED") -> {
                val message = getString(R.string.description_room_removed)
                showSuccess(message)
            }

            bundle.containsKey("ROOM_SETTINGS_NOT_LOADED") -> {
                val message = bundle.getString("ROOM_SETTINGS_NOT_LOADED")
                message?.let { showError(it) }
            }

            bundle.containsKey("IS_ROOM_JOIN_SETTINGS_NOT_SAVED") -> {
                val message = bundle.getString("IS_ROOM_JOIN_SETTINGS_NOT_SAVED")
                message?.let { showError(it) }
            }

            else -> return super.onScreenResultReceive(bundle)
        }

        return true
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

    override fun showSpaceName(spaceName: String?) {
        // A null name is shown as empty text rather than leaving the old text in place.
        binding.spaceNameText.setText(spaceName.orEmpty())
    }

    override fun showCreateRoomAvailability(isAvailable: Boolean) {
        // isInvisible keeps the button's layout space, so hiding it does not shift the views
        // around it.
        binding.createRoomButton.isInvisible = !isAvailable
    }

    override fun showSearchQuery(query: String) {
        roomSearchView?.bind(query)
    }

    override fun showRooms(
        rooms: List<Room>,
        isRoomAvailableById: Map<String, Boolean>,
        roomsWithCopiedLink: List<Room>
    ) {
        // Each room is combined with its availability flag and its copied-link state. The diff
        // then updates only the rows that changed.
        val items = generator.generateRoomListItems(rooms, isRoomAvailableById, roomsWithCopiedLink)
        adapter?.updateItemsWithDiffUtil(items)
    }

    override fun showSearchNoResults() {
        val noResultsItem = generator.generateNoResultsItem()
        // Replaces the whole list with a single no-results row. The empty state below works the
        // same way.
        adapter?.updateItemsWithDiffUtil(listOf(noResultsItem))
    }

    override fun showEmptyState() {
        val emptyStateItem = generator.generateEmptyStateListItem()
        adapter?.updateItemsWithDiffUtil(listOf(emptyStateItem))
    }

    override fun showRoom(roomAlias: String, currentTariffPlan: TariffPlan?) {
        // Opening a room and opening a room from a link (showRoomFromLink) both go to the user
        // info input screen. The link path passes no tariff plan.
        showSettingsForEnteringRoom(roomAlias, currentTariffPlan)
    }

    override fun showRoomCreation(spaceId: String, currentTariffPlan: TariffPlan?) {
        val directions =
            SpaceFragmentDirections.actionSpaceToCreateRoom(spaceId, currentTariffPlan)
        navigate(directions)
    }

    override fun showRoomSettings(spaceId: String, room: Room, currentTariffPlan: TariffPlan?) {
        val data = RoomSettingsData(spaceId, room, currentTariffPlan)
        val directions = SpaceFragmentDirections.actionSpaceToRoomSettings(data)
        navigate(directions)
    }

    override fun onRoomClicked(room: Room, isAvailable: Boolean) {
        presenter.onRoomClicked(room, isAvailable)
    }

    override fun onRoomLinkClicked(room: Room) {
        // Analytics is sent first, then the presenter is told, then the invite link is copied to
        // the clipboard.
        SpaceAnalytics.sendRoomLinkCopyEvent()
        presenter.onRoomLinkClicked(room)
        ClipboardUtils.copyToClipboard(room.getInviteLink())
    }

    override fun showDefaultRoom(roomAlias: String) {
        val directions = SpaceFragmentDirections.actionSpaceToSignUpSuccessfully(roomAlias)
        navigate(directions)
    }

    override fun onRoomInfoClicked(room: Room) {
        presenter.onRoomInfoClicked(room)
    }

    override fun showMobileProfile(url: String) {
        // If the link cannot be opened, the error text from the extension is shown as an error
        // message.
        customTabsExtension?.openLink(url) { error ->
            showError(error)
        }
    }

    override fun onSearchQueryChange(query: String) {
        presenter.onSearchQueryChange(query)
    }

    override fun onSearchViewVisibilityChanged(isVisible: Boolean) {
        // The two branches cover every Boolean value, so exactly one analytics event is sent per
        // change.
        when {
            isVisible -> SpaceAnalytics.sendRoomSearchOpenEvent()
            isVisible.not() -> SpaceAnalytics.sendRoomSearchCloseEvent()
        }
    }

    override fun startContentLoading() {
        binding.loadingView.root.isVisible = true
    }

    override fun endContentLoading() {
        binding.loadingView.root.isVisible = false
    }

    override fun startRoomsRefreshing() {
        binding.refreshLayout.isRefreshing = true
    }

    override fun endRoomsRefreshing() {
        binding.refreshLayout.isRefreshing = false
    }

    override fun showSuccess(message: String) {
        messages.showSuccessMessage(message)
    }

    override fun showError(error: String) {
        messages.showErrorMessage(error)
    }

    override fun showRoomNotFoundError() {
        val error = getString(R.string.error_room_not_found)
        messages.showErrorMessage(error)
    }

    override fun showSpaceError(error: String?) {
        // A null error falls back to the generic server error string.
        val errorText = error ?: ResourcesUtils.getString(R.string.error_server)
        // The refresh action hides the message before asking the presenter to recover, so the old
        // error does not stay on screen during the retry.
        messages.showErrorRefreshMessage(errorText) {
            messages.hideMessage()
            presenter.onRecoverFromSpaceErrorButtonClick()
        }
    }

    override fun showMaxConcurrentCallsRestrictionMessage() {
        val errorText = ResourcesUtils.getString(R.string.error_max_concurrent_calls_restriction)
        messages.showErrorMessage(errorText)
    }

    override fun showMaxParticipantsInRoomRestriction() {
        val title = ResourcesUtils.getString(R.string.title_unlimited_conferences)
        val message =
            ResourcesUtils.getString(R.string.error_max_participants_in_room_restriction)
        messages.showInformationMessage(title, message)
    }

    override fun onEmptyStateRefreshButtonClicked() {
        // A tap is ignored while the pull-to-refresh spinner is active. This prevents a second
        // refresh request from starting while one is already running.
        if (binding.refreshLayout.isRefreshing) return

        // Called without the argument that the swipe listener passes as true.
        presenter.onRefreshDataRequested()
    }

    override fun showRoomFromLink(roomAlias: String) {
        showSettingsForEnteringRoom(roomAlias, null)
    }

    override fun sendAnalyticsEvent(event: SpaceAnalyticsScreenEvent) {
        SpaceAnalyticsEventsHandler.handle(event)
    }

    private fun setupCustomTabs() {
        customTabsExtension = CustomTabsExtension(requireContext()).apply {
            initializeCustomTabsIntent()
        }
    }

    private fun navigateToSpace(space: Space) {
        val options = navOptions {
            // Removing this fragment itself from the back stack (inclusive) means the new space
            // replaces the current one, so Back does not return to the previous space.
            popUpTo(R.id.spaceFragment) {
                inclusive = true
            }
            launchSingleTop = true
        }

        findNavController().navigate(MainGraphDirections.actionToSpace(space), options)
    }

    /**
     * Shared by showRoom and showRoomFromLink. The tariff plan is passed through as given,
     * including null.
     */
    private fun showSettingsForEnteringRoom(roomAlias: String, currentTariffPlan: TariffPlan?) {
        val directions =
            SpaceFragmentDirections.actionSpaceToUserInfoInput(roomAlias, currentTariffPlan)
        navigate(directions)
    }

    private fun setupList() {
        adapter = SpaceAdapter(layoutInflater, this, this)
        listExtension = ListExtension(binding.list).apply {
            // The adapter is non-null here because it was assigned on the previous line.
            setAdapter(this@SpaceFragment.adapter!!)
        }
    }

    private fun clearFocus() {
        // Moves focus to the root view, so the search field loses focus once the keyboard is
        // hidden.
        binding.root.requestFocus()
    }

    private fun setupListeners() {
        binding.refreshLayout.setOnRefreshListener {
            // A swipe passes true, while the empty-state button calls the same method without the
            // argument.
            presenter.onRefreshDataRequested(true)
        }

        addKeyboardVisibilityListener(object : KeyboardVisibilityListener {
            override fun onKeyboardHide() {
                clearFocus()
            }
        })

        binding.apply {
            backButton.setOnClickListener { onBackPressed() }

            createRoomButton.setOnClickListener {
                presenter.onCreateRoomButtonClicked()
            }

            profileButton.setOnClickListener {
                presenter.onProfileButtonClicked()
            }
        }
    }
}

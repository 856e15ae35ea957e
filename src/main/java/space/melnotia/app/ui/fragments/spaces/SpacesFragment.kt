/*
 * Shows the signed-in user's list of spaces and routes the user to every screen reachable from it.
 * A Moxy presenter, built through Koin from this screen's navigation arguments, drives the UI
 * through the SpacesView callbacks. The fragment sends user actions back to the presenter:
 * refresh, sign-out, account deletion and list clicks. Callbacks from the invite and link event
 * components become navigation actions. The list adapter exists only while the view does, from
 * onViewCreated to onDestroyView. The profile menu hands its choice back through
 * onScreenResultReceive.
 */
package space.melnotia.app.ui.fragments.spaces

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.spaces.SpacesAnalytics
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.databinding.SpacesFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.SpacesEventComponents
import space.melnotia.app.mvp.presenters.spaces.SpacesPresenter
import space.melnotia.app.mvp.views.spaces.SpacesView
import space.melnotia.app.ui.data.entities.profile.ProfileMenuItem
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.extensions.Messages
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.list.adapters.spaces.SpacesAdapter
import space.melnotia.app.ui.list.view_holders.spaces.SpaceViewHolder
import space.melnotia.extensions.observeResultOnce
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Three authorization callbacks below call the listener interface's own default body, picked out
 * by name with super<...>.
 */
class SpacesFragment : BaseNavigationFragment(R.layout.spaces_fragment),
    SpacesView,
    SpaceViewHolder.SpaceViewHolderListener,
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener {

    private val navArgs by navArgs<SpacesFragmentArgs>()
    /**
     * Moxy creates the presenter lazily and keeps it across view re-creation. parametersOf hands
     * the parsed navigation arguments to the Koin definition, so the arguments are read when the
     * presenter is first created.
     */
    private val presenter by moxyPresenter {
        get<SpacesPresenter> { parametersOf(navArgs) }
    }
    private val binding by viewBinding({ SpacesFragmentBinding.bind(it) })
    private lateinit var messages: Messages
    /**
     * Non-null only between setupAdapter and destroyAdapter. showSpaces and setupList dereference
     * it with !!, so they rely on running inside that window.
     */
    private var adapter: SpacesAdapter? = null
    /**
     * Built when the fragment is constructed, with this fragment as listener and the fragment's
     * mvpDelegate, so the event components share this screen's Moxy lifecycle.
     */
    private val eventComponents = SpacesEventComponents(this, mvpDelegate)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the current view and its view lifecycle, so a new instance is made each time
        // the view is re-created. Being lateinit, it must not be used before this line runs.
        messages = Messages(requireView(), viewLifecycleOwner)
        // The adapter must exist before setupList, which attaches it with !!.
        setupAdapter()
        setupList()
        setupListeners()
        showAppVersion()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the adapter reference so the list adapter is not kept past the view it was
        // inflated for.
        destroyAdapter()
    }

    /**
     * Returns true only when the profile menu key is present and holds a ProfileMenuItem. If the
     * key is present but the value is null or of another type, it returns false without asking the
     * base class.
     */
    override fun onScreenResultReceive(bundle: Bundle): Boolean {
        if (bundle.containsKey("PROFILE_MENU_ITEM_SELECTED")) {
            // On API 33 and later the typed getParcelable is used. Older versions fall back to the
            // deprecated untyped call plus a safe cast, so a wrong type yields null.
            val menuItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "PROFILE_MENU_ITEM_SELECTED",
                    ProfileMenuItem::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("PROFILE_MENU_ITEM_SELECTED") as? ProfileMenuItem
            } ?: return false

            onProfileMenuItemClicked(menuItem)
            return true
        }

        return super.onScreenResultReceive(bundle)
    }

    override fun showAuthorizationCausedBySpaceInvite() {
        super<SpaceInviteEventComponent.SpaceInviteEventComponentListener>.showAuthorizationCausedBySpaceInvite()
    }

    override fun showSpaceInviteAccepted(space: Space) {
        navigateToSpace(space)
    }

    override fun showAuthorizationCausedBySpaceLink() {
        super<SpaceLinkEventComponent.SpaceLinkEventComponentListener>.showAuthorizationCausedBySpaceLink()
    }

    override fun showUser(user: User) {
        binding.greetText.text = getString(R.string.hi_with_arguments, user.username)
    }

    override fun showSpaces(spaces: List<Space>) {
        // For example, an empty list shows the empty view and a list of three spaces hides it. The
        // adapter is updated either way.
        binding.emptyView.isVisible = spaces.isEmpty()
        adapter!!.updateItems(spaces)
    }

    override fun showSpeakerInviteAccepted(roomAlias: String) {
        showRoomFromLink(roomAlias)
    }

    override fun showSpaceFromLink(space: Space) {
        navigateToSpace(space)
    }

    override fun showAuthorizationCausedBySpeakerInvite() {
        super<SpeakerInviteEventComponent.SpeakerInviteEventComponentListener>.showAuthorizationCausedBySpeakerInvite()
    }

    override fun onSpaceClicked(space: Space) {
        SpacesAnalytics.sendSpaceEntryEvent()
        openSpace(space)
    }

    override fun startSpacesLoading() {
        binding.emptyView.isVisible = false
        binding.loadingView.root.isVisible = true
    }

    override fun endSpacesLoading() {
        binding.emptyView.isVisible = true
        binding.loadingView.root.isVisible = false
        // Also clears the pull-to-refresh spinner, in case the load was started by a swipe.
        binding.refreshLayout.isRefreshing = false
    }

    override fun startSpacesRefreshing() {
        binding.refreshLayout.isRefreshing = true
    }

    override fun endSpacesRefreshing() {
        binding.refreshLayout.isRefreshing = false
    }

    override fun showSpacesLoadingError(error: String) {
        messages.showErrorMessage(error)
    }

    override fun startSignOut() {
        // Input stays locked until endSignOut unlocks it, so each start must be paired with an
        // end.
        lockScreen()
        binding.loadingView.root.isVisible = true
    }

    override fun endSignOut() {
        unlockScreen()
        binding.loadingView.root.isVisible = false
    }

    override fun showSignOutError(error: String) {
        messages.showErrorMessage(error)
    }

    override fun showUserSignedOut() {
        val action = SpacesFragmentDirections.actionToSignIn()
        navigate(action)
    }

    override fun showRoomFromLink(roomAlias: String) {
        val action = SpacesFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(action)
    }

    override fun showDefaultRoom(roomAlias: String) {
        val action = SpacesFragmentDirections.actionSpacesToSignUpSuccessfully(roomAlias)
        navigate(action)
    }

    override fun showSpace(space: Space) {
        // Clears the "space" argument before opening it, so later reads of that argument from the
        // bundle find null.
        removeSpaceFromArguments()
        openSpace(space)
    }

    override fun sendAnalyticsEvent(event: SpacesAnalyticsScreenEvent) {
        SpacesAnalyticsEventsHandler.handle(event)
    }

    private fun removeSpaceFromArguments() {
        arguments?.putParcelable("space", null)
    }

    private fun navigateToSpace(space: Space) {
        val action = MainGraphDirections.actionToSpace(space)
        navigate(action)
    }

    private fun openSpace(space: Space) {
        val action = SpacesFragmentDirections.actionSpacesToSpace(space)
        navigate(action)
    }

    private fun showSpaceCreationScreen() {
        // The one-shot result observer is registered before navigating, so it is in place when the
        // creation screen returns. Only a true result triggers a data refresh, and false leaves
        // the list as it is.
        findNavController().observeResultOnce<Boolean>("IS_SPACE_CREATED") { isSpaceCreated ->
            if (isSpaceCreated) {
                presenter.onRefreshDataRequested()
            }
        }
        val action = SpacesFragmentDirections.actionToCreateSpace()
        navigate(action)
    }

    private fun setupListeners() {
        // The empty view's button, the swipe gesture and a created space all lead to the same
        // presenter refresh entry point.
        binding.emptyView.setRefreshButtonClickListener {
            presenter.onRefreshDataRequested()
        }

        binding.refreshLayout.setOnRefreshListener {
            presenter.onRefreshDataRequested()
        }

        binding.profileMenuButton.setOnClickListener {
            showProfileMenu()
        }

        binding.createSpaceButton.setOnClickListener {
            // The analytics event is sent before navigation starts.
            SpacesAnalytics.sendSpaceCreationDialogOpenEvent()
            showSpaceCreationScreen()
        }
    }

    private fun showProfileMenu() {
        val action = SpacesFragmentDirections.actionSpaceToProfileMenu()
        navigate(action)
    }

    private fun onProfileMenuItemClicked(menuItem: ProfileMenuItem) {
        // Only sign-out and account deletion are handled here. Every other menu item is ignored.
        when (menuItem) {
            ProfileMenuItem.LOG_OUT -> {
                SpacesAnalytics.sendSignOutAttemptEvent()
                showSignOutConfirmationRequest()
            }
            ProfileMenuItem.DELETE_ACCOUNT -> {
                SpacesAnalytics.sendDeleteAccountDialogOpenEvent()
                showDeleteAccountConfirmationRequest()
            }
            else -> Unit
        }
    }

    private fun showSignOutConfirmationRequest() {
        val appName = ResourcesUtils.getString(R.string.app_name)
        // The app name is substituted into the title. The presenter is only asked to sign out once
        // the user presses the confirm button.
        messages.showConfirmationOfAction(
            ResourcesUtils.getString(R.string.title_sign_out, appName),
            R.string.description_sign_out,
            R.string.button_log_out,
            R.string.button_cancel,
            onConfirmButtonClick = {
                presenter.onSignOutButtonClicked()
            }
        )
    }

    private fun showDeleteAccountConfirmationRequest() {
        // The entered password goes straight to the presenter. The deletion analytics event is
        // sent just before that call.
        messages.showAccountDeletionConfirmation(
            onConfirmWithPasswordButtonClick = { password ->
                SpacesAnalytics.sendAccountDeletionEvent()
                presenter.onDeleteAccountButtonClicked(password)
            }
        )
    }

    private fun setupAdapter() {
        adapter = SpacesAdapter(layoutInflater, this)
    }

    private fun destroyAdapter() {
        adapter = null
    }

    private fun setupList() {
        // Wraps the RecyclerView in ListExtension to attach the adapter created in setupAdapter.
        ListExtension(binding.list).setAdapter(adapter!!)
    }

    private fun showAppVersion() {
        // Both format arguments are literals, so the displayed version text changes only when this
        // line is edited.
        val version = ResourcesUtils.getString(R.string.app_version, "1.72.0", 129)
        binding.appVersionText.text = version
    }
}

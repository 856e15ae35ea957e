package space.melnotia.app.ui.fragments.room

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.lorritor.permissionchecker.PermissionsCheckerDsl
import com.lorritor.permissionchecker.check
import com.lorritor.permissionchecker.registerPermissionChecker
import dev.chrisbanes.insetter.applyInsetter
import kotlin.math.max
import kotlinx.coroutines.launch
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.chat.ChatAnalyticsHandler
import space.melnotia.app.analytics.screens.meeting_room.events.MeetingRoomAnalyticsEvent
import space.melnotia.app.analytics.screens.meeting_room.events.MeetingRoomAnalyticsEventsHandler
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentRoomInfo
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.entities.room.StopScreenSharingCause
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.extensions.canRaiseHandOrDefault
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.databinding.MeetingRoomFragmentBinding
import space.melnotia.app.events.component.room_link.RoomLinkEventComponent
import space.melnotia.app.events.component.space_invite.SpaceInviteEventComponent
import space.melnotia.app.events.component.space_link.SpaceLinkEventComponent
import space.melnotia.app.events.component.speaker_invite.SpeakerInviteEventComponent
import space.melnotia.app.events.screen_events.RoomEventComponents
import space.melnotia.app.mvp.presenters.room.MeetingRoomPresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.services.ScreenSharingService
import space.melnotia.app.ui.activities.ForcedAppUpdateScreenActivity
import space.melnotia.app.ui.data.entities.room.AudioRouteSettings
import space.melnotia.app.ui.data.entities.room.CallRestrictionTimerData
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantsScrollState
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.entities.room.RoomActionButton
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.app.ui.data.entities.room.RoomMenuData
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingType
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.app.ui.extensions.BluetoothConnectPermissionChecker
import space.melnotia.app.ui.extensions.PersistentWebViewExtension
import space.melnotia.app.ui.extensions.VideoPlayerExtension
import space.melnotia.app.ui.extensions.isInBackStack
import space.melnotia.app.ui.extensions.messages.meeting_room.MeetingRoomMessages
import space.melnotia.app.ui.extensions.moveWithAnimationByY
import space.melnotia.app.ui.fragments.base.BaseNavigationFragment
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedEvent.BackCameraSelectedFromSettings
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedEvent.CameraOffFromSettings
import space.melnotia.app.ui.fragments.room.MeetingRoomSettingsSharedEvent.FrontCameraSelectedFromSettings
import space.melnotia.app.ui.list.generators.room.RoomDataGenerator
import space.melnotia.app.ui.views.participant.FullscreenParticipantView
import space.melnotia.app.ui.views.participant.ParticipantView
import space.melnotia.app.ui.views.room.CallRestrictionTimerView
import space.melnotia.app.ui.views.room.CloseRoomMenuView
import space.melnotia.app.ui.views.room.FullscreenBroadcastDemonstrationView
import space.melnotia.app.ui.views.room.MeetingRoomBottomControlPanel
import space.melnotia.app.ui.views.room.MeetingRoomTopControlPanel
import space.melnotia.app.ui.views.room.ParticipantsView
import space.melnotia.app.ui.views.room.WaitingRoomView
import space.melnotia.app.ui.views.room.reactions.ReactionsMenuLandscapeView
import space.melnotia.app.ui.views.room.reactions.ReactionsMenuView
import space.melnotia.app.ui.views.room.reactions.ReactionsMenuViewListener
import space.melnotia.app.ui.views.room.reactions.animation.ReactionAnimator
import space.melnotia.app.utils.CarrotQuestManager
import space.melnotia.chat_sdk.core_module.chat_core.ChatAction
import space.melnotia.chat_sdk.core_module.chat_core.ChatActionsHandler
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.downloader.ChatDownloadManager
import space.melnotia.chat_sdk.ui.ChatDialogFragment
import space.melnotia.extensions.CustomTabsExtension
import space.melnotia.extensions.viewBinding
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.view.VideoRenderer
import space.melnotia.utils.ClipboardUtils
import space.melnotia.utils.resources.ResourcesUtils

@Suppress("TooManyFunctions")
class MeetingRoomFragment : BaseNavigationFragment(R.layout.meeting_room_fragment),
    MeetingRoomView,
    ParticipantsView.ParticipantsViewListener,
    ParticipantView.ParticipantViewListener,
    SpaceInviteEventComponent.SpaceInviteEventComponentListener,
    SpaceLinkEventComponent.SpaceLinkEventComponentListener,
    RoomLinkEventComponent.RoomLinkEventComponentListener,
    SpeakerInviteEventComponent.SpeakerInviteEventComponentListener {

    // region **************************** Private Fields ***********************************************************

    private val binding by viewBinding(MeetingRoomFragmentBinding::bind)
    internal val args by navArgs<MeetingRoomFragmentArgs>()
    private val meetingRoomSettingsSharedViewModel by activityViewModel<MeetingRoomSettingsSharedViewModel>()
    private val permissionChecker = registerPermissionChecker()

    /**
     * Created at construction time because the event components bind to mvpDelegate, which has the
     * same lifecycle as the presenter.
     */
    private val eventComponents = RoomEventComponents(this, mvpDelegate)

    private val controlsViewModel by viewModels<ControlsVisibilityViewModel>()

    private var videoPlayerExtension: VideoPlayerExtension? = null
    private var demonstrationWebViewExtension: PersistentWebViewExtension? = null
    private var customTabsExtension: CustomTabsExtension? = null

    /**
     * These are nullable only between onDestroyView and the next onViewCreated. The non-null
     * getter below throws if it is used outside the view's lifetime.
     */
    private var nullableFullscreenView: FullscreenParticipantView? = null
    private val fullscreenView: FullscreenParticipantView
        get() = checkNotNull(nullableFullscreenView)

    private var nullableBroadcastDemonstrationFullscreenView: FullscreenBroadcastDemonstrationView? = null
    private val broadcastDemonstrationFullscreenView: FullscreenBroadcastDemonstrationView
        get() = checkNotNull(nullableBroadcastDemonstrationFullscreenView)

    private var topControlPanel: MeetingRoomTopControlPanel? = null
    private var bottomControlPanel: MeetingRoomBottomControlPanel? = null
    /**
     * Throws if it is read before initControlPanels or after destroyControlPanels; many messages
     * are anchored to this view.
     */
    private val bottomControlPanelView: View
        get() = checkNotNull(bottomControlPanel).view
    private val topControlPanelView: View
        get() = checkNotNull(topControlPanel).view

    private var reactionsMenu: ReactionsMenuView? = null
    private var reactionAnimator: ReactionAnimator? = null

    private var closeRoomMenu: CloseRoomMenuView? = null

    private val analyticsEventsHandler by lazy { MeetingRoomAnalyticsEventsHandler() }

    private var callRestrictionTimerView: CallRestrictionTimerView? = null

    /**
     * This is assigned in onViewCreated. Presenter callbacks that arrive before that point would
     * throw when they touch it.
     */
    private lateinit var messages: MeetingRoomMessages
    private val roomDataGenerator = RoomDataGenerator()

    private var participantsView: ParticipantsView? = null
    /**
     * The presenter is scoped by Moxy and receives the navigation args when it is created, so a
     * recreated view reattaches to the same presenter.
     */
    private val presenter by moxyPresenter {
        getKoinScope().get<MeetingRoomPresenter>(parameters = { parametersOf(args) })
    }
    /**
     * This must be registered while the fragment is being constructed; the Activity Result API
     * rejects registration after the fragment is created.
     */
    private val screenSharingLauncher: ActivityResultLauncher<Intent> = getScreenSharingLauncher()

    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVideoPlayer()
        initDemonstrationWebView()
        initControlPanels()
        initMessages()
        initCallRestrictionTimerView()
        initFullscreenView()
        initBroadcastDemonstrationFullscreenView()
        initParticipantsView(savedInstanceState)
        setupListeners()
        setupInsets()
        observeControlsVisibility()
        initReactionsMenu(savedInstanceState)
        initCloseRoomMenu()
        initReactionAnimator()
        observeStateAndEvents()
        PollDialogFragmentManager.initialize(childFragmentManager, viewLifecycleOwner)
        setupCustomTabs()
    }

    /**
     * The room draws edge to edge only while it is started; onStop gives decor fitting back to the
     * rest of the activity.
     */
    override fun onStart() {
        super.onStart()
        setFitsSystemWindows(false)
    }

    /**
     * Participants paging and the reactions menu state are written here and read back in
     * onViewCreated through savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveParticipantsViewState(outState)
        saveReactionsMenuState(outState)
    }

    override fun onStop() {
        super.onStop()
        setFitsSystemWindows(true)
    }

    /**
     * The light status bar is restored before the view goes away, because the waiting room may
     * have switched it off. This uses the window, not the view, so it can run before super.
     */
    override fun onDestroyView() {
        setLightStatusBarAppearance(true)
        super.onDestroyView()
        // Helpers are dropped after super.onDestroyView() so nothing keeps the old view hierarchy
        // alive. After this point, the checkNotNull getters for the panels and fullscreen views
        // throw.
        destroyParticipantsView()
        destroyCallRestrictionTimerView()
        destroyFullscreensView()
        destroyControlPanels()
        destroyReactionsMenu()
        destroyCloseRoomMenu()
        destroyReactionAnimator()
        destroyVideoPlayer()
        destroyCustomTabs()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The branches are checked in order. A rotation while this fragment sits in the back stack
        // must keep the conference service, screen sharing and the persistent web view alive for
        // the recreated fragment. Any real finish, removal or destruction that is not a
        // configuration change releases them through dispose().
        when {
            isFinishing() -> dispose()
            // Screen rotation
            isChangingConfiguration() && isInBackStack() -> return // Поворот экрана
            isRemoving -> dispose()
            !isChangingConfiguration() && isDestroyed() -> dispose()
        }
    }

    /**
     * Handles results returned by child screens, keyed by the name of a bundle entry. Each known
     * key returns true to mark the result as consumed, and any other key goes to the base class.
     */
    override fun onScreenResultReceive(bundle: Bundle): Boolean {
        when {
            bundle.containsKey("ANNOUNCEMENT_CLOSED") -> {
                val announcementId = bundle.getString("ANNOUNCEMENT_CLOSED")
                presenter.onAnnouncementClosed(announcementId)
                return true
            }
            bundle.containsKey("ANNOUNCEMENT_BUTTON_CLICKED") -> {
                // From API 33 on, the typed getParcelable overload is used. Older versions use the
                // deprecated untyped call with a safe cast, so a payload of the wrong type is
                // ignored instead of throwing.
                val announcementWithClickedButton = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("ANNOUNCEMENT_BUTTON_CLICKED", Announcement::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("ANNOUNCEMENT_BUTTON_CLICKED") as? Announcement
                }
                // A missing or mistyped announcement still counts as handled; it is never passed
                // on to the base class.
                if (announcementWithClickedButton != null) {
                    presenter.onAnnouncementButtonClicked(
                        announcementWithClickedButton
                    )
                }
                return true
            }
            bundle.containsKey("ACTIVITY_CONFIRMED") -> {
                presenter.onCallActivityConfirmed()
                return true
            }

            bundle.containsKey("ROOM_ACTION_BUTTON_CLICKED") -> {
                val button = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("ROOM_ACTION_BUTTON_CLICKED", RoomActionButton::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("ROOM_ACTION_BUTTON_CLICKED") as? RoomActionButton
                }
                button?.let { onRoomActionButtonClicked(it) }
                return true
            }
            bundle.containsKey("VISUAL_EFFECT_APPLIED") -> {
                presenter.onVisualEffectApplied()
                return true
            }
            bundle.containsKey("STAY_AS_ADMIN_BUTTON_CLICKED") -> {
                presenter.onStayWebinarAdminButtonClicked()
                return true
            }
            bundle.containsKey("STAY_AS_SPEAKER_BUTTON_CLICKED") -> {
                presenter.onStartWebinarButtonClicked()
                return true
            }
            else -> return super.onScreenResultReceive(bundle)
        }
    }

    // region **************************** MeetingRoomView API ******************************************************

    override fun canBeInLandscapeMode(): Boolean = true

    @SuppressLint("SourceLockedOrientationActivity")
    override fun showUnsupportedSdkVersionScreen() {
        ForcedAppUpdateScreenActivity.open()
    }

    // region **************************** Event components ******************************************

    override fun showAuthorizationCausedBySpeakerInvite() = showSignIn()

    override fun showSpeakerInviteAccepted(roomAlias: String) = showRoomFromLink(roomAlias)

    override fun showAuthorizationCausedBySpaceInvite() = showSignIn()

    override fun showSpaceInviteAccepted(space: Space) = showSpaceInviteActivatedMessage(space)

    override fun showAuthorizationCausedBySpaceLink() = showSignIn()

    override fun showSpaceFromLink(space: Space) {
        val action = MeetingRoomFragmentDirections.actionRoomToSpace(space)
        navigate(action)
    }

    // endregion

    // region **************************** Controls/Settings *****************************************

    override fun showCurrentAudioRoute(meetingRoomData: MeetingRoomData) {
        bottomControlPanel?.updateCurrentAudioRouteUI(meetingRoomData)
    }

    override fun showAudioSettings() {
        val action = MeetingRoomFragmentDirections.actionMeetingRoomToMeetingRoomSettings(
            MeetingRoomSettingType.AUDIO
        )
        navigate(action)
    }

    override fun showSettings(data: MeetingRoomSettingsSharedData) {
        meetingRoomSettingsSharedViewModel.settingsOpened(data)
        val action = MeetingRoomFragmentDirections.actionMeetingRoomToMeetingRoomSettings(
            MeetingRoomSettingType.GENERAL
        )
        navigate(action)
    }

    // endregion

    // region **************************** Participants **********************************************

    override fun showParticipants(meetingRoomData: MeetingRoomData) {
        // This is posted so the page update runs after the current layout pass. The view check
        // drops updates that land after onDestroyView.
        binding.root.post {
            if (view == null) return@post
            val participantPages = roomDataGenerator.createParticipantPages(meetingRoomData)
            participantsView?.updateParticipantPages(participantPages)
            bottomControlPanel?.updateCameraActivityStatus(meetingRoomData)
            bottomControlPanel?.updateMicActivityStatus(meetingRoomData)
        }
    }

    // endregion

    // region **************************** Webinar description **********************************************

    override fun showWebinarDescription(meetingRoomData: MeetingRoomData) {

        val isSpeaker: Boolean = meetingRoomData.featurePermission.canShowSelfInGridOrDefault()
        val isAdmin: Boolean? = meetingRoomData.isChooseStayWebinarAdmin

        // A speaker who has already chosen to stay admin sees only the waiting text. A speaker who
        // has not chosen yet gets the role buttons. Everyone else sees the listener's "starts
        // soon" text. An isAdmin value of null counts as not having chosen.
        val (title, description, buttonsVisible) = when {
            isSpeaker && isAdmin == true -> Triple(
                R.string.title_webinar_waiting,
                R.string.description_webinar_admin,
                false
            )
            isSpeaker -> Triple(
                R.string.title_webinar_not_started,
                R.string.description_webinar_choose_role,
                true
            )
            else -> Triple(
                R.string.title_webinar_start_soon,
                R.string.description_webinar_waiting,
                false
            )
        }

        binding.webinarDescriptionView.apply {
            titleText.text = ResourcesUtils.getString(title)
            descriptionText.text = ResourcesUtils.getString(description)
            startWebinarButton.isVisible = buttonsVisible
            stayAdminButton.isVisible = buttonsVisible
            root.isVisible = true
        }

        // The scroll view exists only in some layouts, which is why it is nullable. The scroll to
        // the bottom is posted so it runs after the new text has been measured.
        binding.webinarDescriptionScrollView?.apply {
            isVisible = true
            post { fullScroll(ScrollView.FOCUS_DOWN) }
        }
    }

    override fun hideWebinarDescription() {
        binding.webinarDescriptionView.root.isVisible = false

        binding.webinarDescriptionScrollView?.isVisible = false
    }

    // endregion

    // region **************************** Choose webinar role **********************************************

    override fun showChooseWebinarRole() {
        val action = MeetingRoomFragmentDirections.actionMeetingRoomToChooseWebinarRole()
        navigate(action)
    }

    /**
     * This closes the role chooser only when it is the current destination; otherwise navigateUp
     * would pop an unrelated screen.
     */
    override fun hideChooseWebinarRole() {
        val currentDest = findNavController().currentDestination?.id
        if (currentDest == R.id.chooseWebinarRoleBottomSheetDialogFragment) {
            findNavController().navigateUp()
        }
    }

    // endregion

    // region **************************** Fullscreen participant ************************************

    override fun showFullscreenParticipant(meetingRoomData: MeetingRoomData) {
        val participantId = meetingRoomData.fullscreenInfo?.participantId
        showFullscreenParticipant(
            createFullscreenParticipant(participantId, meetingRoomData)
        )
    }

    override fun hideFullscreenParticipant(meetingRoomData: MeetingRoomData) {
        val participantId = meetingRoomData.fullscreenInfo?.participantId

        showControlPanelAfterHideFullscreen()

        // The animation is skipped when no participant is in fullscreen any more, for example when
        // that participant left.
        val isAnimationRequired = participantId != null
        fullscreenView.hide(isAnimationRequired)

        presenter.onFullscreenParticipantHid(participantId)
    }

    override fun onParticipantClicked(participant: Participant) = changeControlViewVisibility()

    override fun onParticipantViewActivatedStateChanged(isActivated: Boolean) {
        updateTopControlPanelActivatedState(isActivated)
    }

    override fun onParticipantsPageScrollStateChanged(scrollState: ParticipantsScrollState) {
        presenter.onParticipantsPageScrollStateChanged(scrollState)
    }

    override fun onParticipantGetInOnCurrentPageBypassingActivePage(participantId: ParticipantId) {
        presenter.onParticipantGetInOnCurrentPageBypassingActivePage(participantId)
    }

    override fun onParticipantGetOutFromCurrentPageBypassingActivePage(participantId: ParticipantId) {
        presenter.onParticipantGetOutFromCurrentPageBypassingActivePage(participantId)
    }

    override fun onParticipantGetInOnActivePage(participantId: ParticipantId) {
        presenter.onParticipantGetInOnActivePage(participantId)
    }

    override fun onParticipantGetOutFromActivePage(participantId: ParticipantId) {
        presenter.onParticipantGetOutFromActivePage(participantId)
    }

    override fun onParticipantGetInOnCurrentPage(participantId: ParticipantId) {
        presenter.onParticipantGetInOnCurrentPage(participantId)
    }

    override fun onParticipantGetOutFromCurrentPage(participantId: ParticipantId) {
        presenter.onParticipantGetOutFromCurrentPage(participantId)
    }

    override fun onParticipantViewShown(
        participant: Participant,
        label: MediaLabel?,
        renderer: VideoRenderer
    ) {
        presenter.onParticipantViewShown(participant, label, renderer)
    }

    override fun onParticipantViewHid(
        participant: Participant,
        label: MediaLabel?,
        renderer: VideoRenderer
    ) {
        presenter.onParticipantViewHid(participant, label, renderer)
    }

    override fun onParticipantDoubleClicked(participant: Participant) {
        presenter.onParticipantDoubleClicked(participant)
    }

    // endregion

    // region **************************** Demonstrations ********************************************

    override fun onWebViewDemonstrationFullscreenStateRequestedToChange() {
        presenter.onDemonstrationFullscreenStateRequestedToChange()
    }

    override fun onWebViewDemonstrationUrlClicked(url: String) {
        customTabsExtension?.openLink(
            url = url,
            onWebViewLaunchFailed = { errorMessage ->
                messages.showWebViewDemonstrationError(errorMessage, bottomControlPanelView)
            }
        )
    }

    override fun onBroadcastDemonstrationDoubleClicked() {
        presenter.onDemonstrationFullscreenStateRequestedToChange()
    }

    override fun onBroadcastDemonstrationLoadingError(demonstration: Demonstration) {
        presenter.onBroadcastDemonstrationLoadingError(demonstration)
    }

    override fun showDemonstration(
        demonstration: Demonstration,
        wasDemonstrationOnFullScreen: Boolean
    ) {
        participantsView?.showDemonstration(demonstration)

        // Any broadcast fullscreen is collapsed without animation, so the new demonstration starts
        // inline.
        hideBroadcastFullscreenDemonstration(isAnimationRequired = false)

        if (wasDemonstrationOnFullScreen) {
            showControlPanelAfterHideFullscreen()
        }
    }

    override fun hideAllDemonstrations(wasDemonstrationOnFullScreen: Boolean) {
        participantsView?.hideAllDemonstration()

        hideBroadcastFullscreenDemonstration(isAnimationRequired = false)
        if (wasDemonstrationOnFullScreen) {
            showControlPanelAfterHideFullscreen()
        }
    }

    /**
     * A broadcast moves the video player into a separate fullscreen view. Web-view demonstrations
     * go fullscreen inside ParticipantsView. Other types are ignored.
     */
    override fun showFullscreenDemonstration(displayedDemonstration: Demonstration) {
        when (displayedDemonstration) {
            is Demonstration.BroadcastDemonstration -> {
                showBroadcastFullscreenDemonstration()
                updateTopControlPanelActivatedState(true)
            }
            is Demonstration.MiroDemonstration,
            is Demonstration.MicroDemonstration -> {
                participantsView?.showFullscreenWebViewDemonstration()
            }
            else -> Unit
        }
    }

    override fun hideFullscreenDemonstration(displayedDemonstration: Demonstration) {
        when (displayedDemonstration) {
            is Demonstration.BroadcastDemonstration -> {
                hideBroadcastFullscreenDemonstration(isAnimationRequired = true)
                showControlPanelAfterHideFullscreen()
            }
            is Demonstration.MiroDemonstration,
            is Demonstration.MicroDemonstration -> {
                participantsView?.hideFullscreenWebViewDemonstration()
            }
            else -> Unit
        }
    }

    override fun showBroadcastDemonstrationLoadingError() {
        messages.showBroadcastDemonstrationLoadingError(bottomControlPanelView)
    }

    // endregion

    // region **************************** Call restriction **********************************************

    override fun showCallRestrictionTimer() {
        callRestrictionTimerView?.show()
    }

    override fun hideCallRestrictionTimer() {
        callRestrictionTimerView?.hide()
    }

    override fun updateCallRestrictionTimer(data: CallRestrictionTimerData) {
        callRestrictionTimerView?.updateTimer(data)
    }

    // endregion

    // region **************************** Conference service *************************************

    override fun showRoomFromLink(roomAlias: String) = presenter.onShowRoomFromLinkEvent(roomAlias)

    override fun showConferenceNotification(roomType: RoomType) {
        ConferenceServiceManager.start(
            context = requireContext(),
            activity = requireActivity(),
            roomType = roomType
        )
    }

    // endregion

    // region **************************** Messages ************************************************

    override fun showSessionStarting() {
        messages.showMessageAboutConnectingToRoom(bottomControlPanelView)
    }

    override fun showSessionRestarting() {
        messages.showMessageAboutReconnectingToRoom(bottomControlPanelView)
    }

    override fun showSessionStarted() = messages.hideMessage()

    override fun showChannelError(error: ChannelError) {
        messages.showMessageAboutChannelError(bottomControlPanelView)
    }

    override fun showSessionConnectionError(error: String?, cause: SessionConnectionErrorCause) {
        messages.showMessageAboutNetworkError(error, bottomControlPanelView) {
            presenter.onRefreshButtonClick(cause)
        }
    }

    override fun showConfirmationCloseRoom() {
        messages.showConfirmationCloseRoomMessage {
            presenter.onCloseRoomConfirmed()
        }
    }

    override fun showConfirmationCloseRoomForEveryone() {
        messages.showConfirmationCloseRoomForEveryoneMessage {
            presenter.onEndCallForEveryoneConfirmed()
        }
    }

    override fun showChooseCloseRoom() {
        closeRoomMenu?.show()
    }

    override fun showFinishCallError(message: String?) {
        messages.showFinishCallErrorMessage(message, bottomControlPanelView)
    }

    // endregion

    // region **************************** Switchers events for settings screen *****************************

    override fun showCameraOffForSettings() = meetingRoomSettingsSharedViewModel.onCameraOff()

    override fun showCameraOnForSettings(cameraPosition: CameraPosition) =
        meetingRoomSettingsSharedViewModel.onCameraOn(cameraPosition)

    override fun showCameraPositionChangedForSettings(cameraPosition: CameraPosition) =
        meetingRoomSettingsSharedViewModel.onCameraPositionChanged(cameraPosition)

    override fun showCameraDisabledForSettings() = meetingRoomSettingsSharedViewModel.onCameraDisabled()

    override fun showCameraEnabledForSettings() = meetingRoomSettingsSharedViewModel.onCameraEnabled()

    // endregion

    // region **************************** Navigation ***********************************************

    override fun showFeedback(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo) {
        navigate(MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo))
    }

    override fun showMediaSettings(
        roomAlias: String,
        roomUser: User,
        currentTariffPlan: TariffPlan?
    ) {
        val action = MeetingRoomFragmentDirections.actionMeetingRoomToMediaSettings(
            roomId = roomAlias,
            localUser = roomUser,
            currentTariffPlan = currentTariffPlan
        )
        navigate(action)
    }

    override fun showSupport(roomUrl: String?) = CarrotQuestManager.openChat(this, roomUrl)

    override fun closeRoom() {
        navigate(MainGraphDirections.actionPopUpToMeetingRoom())
    }

    override fun showUserInfoInput(roomAlias: String) {
        val options = navOptions {
            popUpTo(R.id.meetingRoomFragment) {
                inclusive = true
            }
        }
        val action = MeetingRoomFragmentDirections.actionToUserInfoInput(roomAlias)
        navigate(action, options)
    }

    override fun checkBluetoothPermission() {
        BluetoothConnectPermissionChecker(permissionChecker).doActionAfterCheckBluetoothPermission {
            presenter.onContinueConnectionToRoomEventReceived()
        }
    }

    // endregion

    // region **************************** Room info ***********************************************

    override fun updateWaitingRoom(meetingRoomData: MeetingRoomData) {
        binding.waitingRoomView.updateWaitingRoom(meetingRoomData)
    }

    override fun showRoomInfo(meetingRoomData: MeetingRoomData) {
        setRoomName(meetingRoomData.room.name)
    }

    override fun showLocalUserMovedToRoomMessage(meetingRoomData: MeetingRoomData) {
        val roomName = meetingRoomData.room.name
        val roomEntranceNavigationType = meetingRoomData.roomEntranceNavigationType

        // Plain entries show no message. GoToAnyRoomInSpace with no room name also shows nothing.
        if (roomEntranceNavigationType.isRoomEntranceMessageRequired().not()) return

        getLocalUserMovedToRoomMessage(roomName, roomEntranceNavigationType)?.let { message ->
            messages.showSuccessMessage(message, bottomControlPanelView)
        }
    }

    override fun showLocalUserNameChangedMessage(name: String) {
        messages.showSuccessMessage(
            ResourcesUtils.getString(R.string.description_your_name_changed, name),
            bottomControlPanelView
        )
    }

    // endregion

    // region **************************** Room control panel ************************************

    override fun showRoomControls(meetingRoomData: MeetingRoomData) {
        topControlPanel?.showControls(meetingRoomData)
        bottomControlPanel?.showControls(meetingRoomData)
    }

    override fun showRoomMenu(meetingRoomData: MeetingRoomData) {
        val roomMenuData = getRoomMenuData(meetingRoomData)
        val action = MeetingRoomFragmentDirections.actionRoomToRoomMenu(roomMenuData)
        navigate(action)
    }

    /**
     * The open room menu gets fresh data through the screen result channel instead of being
     * navigated to again.
     */
    override fun updateRoomMenu(meetingRoomData: MeetingRoomData) {
        val roomMenuData = getRoomMenuData(meetingRoomData)

        val result = bundleOf("UPDATE_ROOM_MENU" to roomMenuData)

        setScreenResult(result)
    }

    override fun showRoomRecorderState(meetingRoomData: MeetingRoomData) {
        topControlPanel?.showRoomRecordingIndicator(meetingRoomData)
        bottomControlPanel?.updateRoomRecordingAvailabilityStatus(meetingRoomData)
        bottomControlPanel?.updateRoomRecordingPauseAvailabilityStatus(meetingRoomData)
    }

    override fun showScreenSharingAvailability(meetingRoomData: MeetingRoomData) {
        bottomControlPanel?.updateScreenSharingAvailabilityStatus(meetingRoomData)
    }

    override fun showScreenSharingPermissionIsMissingMessage() {
        messages.showScreenSharingStoppedMessage(StopScreenSharingCause.NO_PERMISSION)
    }

    /**
     * Asks the system for capture consent. The result is handled by screenSharingLauncher, which
     * starts the service only on RESULT_OK.
     */
    override fun startScreenSharing() {
        val screenSharingManager = requireContext().getSystemService(MediaProjectionManager::class.java)
        screenSharingLauncher.launch(screenSharingManager.createScreenCaptureIntent())
    }

    override fun stopScreenSharing(cause: StopScreenSharingCause?) {
        messages.showScreenSharingStoppedMessage(cause)
        stopScreenSharingService()
    }

    override fun showScreenSharingControls() {
        messages.showStopScreenSharingMessage {
            stopScreenSharingService()
        }
    }

    override fun showReactions(meetingRoomData: MeetingRoomData) {
        val canRaiseHand = meetingRoomData.featurePermission.canRaiseHandOrDefault()
        reactionsMenu?.show(canRaiseHand)
    }

    override fun updateReactionsMenu(meetingRoomData: MeetingRoomData) {
        val localRaisedHand = meetingRoomData.localUserRaisedHandLocalStatus
        bottomControlPanel?.updateReactions(localRaisedHand)
        reactionsMenu?.updateReactions(localRaisedHand)
    }

    override fun showIncomingReactionAnimation(reaction: Reaction) {
        val startXY = getReactionStartLocation(reaction)
        reactionAnimator?.showIncomingReactionAnimation(reaction, startXY)
    }

    override fun showIncomingHandRaiseReactionAnimation(userName: String, userAvatarUrl: String?) {
        val startXY = getReactionStartLocation(Reaction.HAND)
        reactionAnimator?.showIncomingHandReactionAnimation(userName, userAvatarUrl, startXY)
    }

    override fun showOutcomingReactionAnimation(reaction: Reaction) {
        val startXY = getReactionStartLocation(reaction)
        reactionAnimator?.showOutcomingReactionAnimation(reaction, startXY)
    }

    override fun showOutcomingHandRaiseReactionAnimation(userName: String, userAvatarUrl: String?) {
        val startXY = getReactionStartLocation(Reaction.HAND)
        reactionAnimator?.showOutcomingHandReactionAnimation(userName, userAvatarUrl, startXY)
    }

    // endregion

    override fun showQualityAssessment(meetingRoomData: MeetingRoomData) {
        val qualityAssessmentRoomInfo = meetingRoomData.convertToQualityAssessmentRoomInfo()

        val action = MeetingRoomFragmentDirections
            .actionRoomToQualityAssessment(qualityAssessmentRoomInfo)
        navigate(action)
    }

    // region **************************** Announcement ***********************************************

    override fun showAnnouncement(announcement: Announcement) {
        val action = MeetingRoomFragmentDirections.actionRoomToAnnouncement(announcement)
        navigate(action)
    }

    override fun hideDisplayingAnnouncementIfNeed() {
        val currentDestId = findNavController().currentDestination?.id ?: return

        if (currentDestId == R.id.announcementFragment) {
            findNavController().navigateUp()
        }
    }

    // endregion

    // region **************************** Call activity confirmation ***********************************************

    override fun showActivityConfirmation(timeUntilEndOfCallInMillis: Long) {
        val action = MeetingRoomFragmentDirections.actionRoomToActivityConfirmation(
            timeUntilEndOfCallInMillis
        )
        navigate(action)
    }

    override fun hideActivityConfirmation() {
        val currentDestId = findNavController().currentDestination?.id ?: return

        if (currentDestId == R.id.activityConfirmationFragment) {
            findNavController().navigateUp()
        }
    }

    // endregion

    // region **************************** Chat ***********************************************

    override fun openChat(
        chatChannel: Channel,
        chatUsers: UsersList,
        chatDownloadManager: ChatDownloadManager
    ) {
        ChatDialogFragment.show(
            manager = childFragmentManager,
            channel = chatChannel,
            usersList = chatUsers,
            downloadManager = chatDownloadManager,
            actionsHandler = createChatActionsHandler()
        )
    }

    override fun closeChat() {
        ChatDialogFragment.hide(childFragmentManager)
    }

    override fun showChatAvailability(meetingRoomData: MeetingRoomData) {
        bottomControlPanel?.updateChatAvailabilityStatus(meetingRoomData)
    }

    // endregion

    // region **************************** Chat polls ***********************************************

    override fun showChatPolls(chatPolls: PollsList) {
        PollDialogFragmentManager.showPolls(chatPolls)
    }

    override fun hideChatPolls() {
        PollDialogFragmentManager.hidePolls()
    }

    // endregion

    override fun showUserList(roomId: String) {
        val action = MeetingRoomFragmentDirections.actionToUserList(roomId)
        navigate(action)
    }

    override fun sendAnalyticsEvent(event: MeetingRoomAnalyticsEvent) =
        analyticsEventsHandler.handle(event)

    override fun collectVisibleRemoteParticipants() {
        presenter.onVisibleRemoteUIParticipantsCollected(visibleRemoteParticipants)
    }

    override fun showAnotherRoom(roomEntranceNavigationData: RoomEntranceNavigationData) {
        val action = MainGraphDirections.actionToRoom(roomEntranceNavigationData)
        navigate(action)
    }

    /**
     * Screen video uses its own screen-sharing message; every other media type gets a message
     * anchored to the bottom panel.
     */
    override fun showMediaForceStoppedMessage(label: MediaLabel) {
        if (label == MediaLabel.SCREEN_VIDEO) {
            messages.showScreenSharingStoppedMessage(StopScreenSharingCause.FORCED_BY_ADMIN)
        } else {
            messages.showMediaForceStoppedMessage(
                mediaLabel = label,
                view = bottomControlPanelView
            )
        }
    }

    // endregion

    // region **************************** Demonstrations helper methods ******************************

    private fun showBroadcastFullscreenDemonstration() {
        // The single player is moved between the inline view and the fullscreen view instead of
        // creating a second player, so playback keeps going.
        videoPlayerExtension?.switchTargetView(
            fromView = binding.evrimexPlayerView,
            toView = binding.fullScreenBroadcastDemonstrationView.evrimexPlayerView
        )

        broadcastDemonstrationFullscreenView.show()
    }

    private fun hideBroadcastFullscreenDemonstration(isAnimationRequired: Boolean) {
        videoPlayerExtension?.switchTargetView(
            fromView = binding.fullScreenBroadcastDemonstrationView.evrimexPlayerView,
            toView = binding.evrimexPlayerView
        )

        broadcastDemonstrationFullscreenView.hide(isAnimationRequired)
    }

    // endregion

    // region **************************** Show/hide control panels after hide fullscreen *******************

    private fun showControlPanelAfterHideFullscreen() {
        // After fullscreen closes, the controls are shown again and the top panel's activated look
        // is cleared.
        controlsViewModel.setControlsVisibility(true)
        updateTopControlPanelActivatedState(false)
    }

    // endregion

    // region **************************** Invitation link ********************************************

    override fun copyRoomInvitationLink(link: String?) {
        if (link == null) return

        ClipboardUtils.copyToClipboard(link)

        if (ClipboardUtils.needShowCopyMessage()) {
            val message = ResourcesUtils.getString(R.string.room_link_copied)

            messages.showSuccessMessage(
                message = message,
                view = bottomControlPanelView
            )
        }
    }

    // endregion

    // region **************************** Private methods **********************************************************
    // region **************************** Observers ******************************************************

    private fun observeStateAndEvents() {
        // The collection runs only while the view is at least STARTED, so settings events are
        // handled when the room is visible again and never against a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeMeetingRoomSharedEvents()
            }
        }
    }

    private suspend fun observeMeetingRoomSharedEvents() {
        meetingRoomSettingsSharedViewModel.screenEventFlow.collect { value ->
            when (value) {
                // Every camera action from settings is checked for camera permission first; when
                // it is denied, a message is shown instead of calling the presenter.
                MeetingRoomSettingsSharedEvent.VisualEffectClickedFromSettings -> showVisualEffects()
                BackCameraSelectedFromSettings -> checkCameraPermission {
                    presenter.onBackCameraSelectedFromSettings()
                }
                FrontCameraSelectedFromSettings -> checkCameraPermission {
                    presenter.onFrontCameraSelectedFromSettings()
                }
                CameraOffFromSettings -> checkCameraPermission {
                    presenter.onCameraOffFromSettings()
                }
            }
        }
    }

    private fun showVisualEffects() {
        // This is posted so the permission request runs after the settings screen has finished
        // returning.
        binding.root.post {
            checkCameraPermission { presenter.onVisualEffectsButtonClicked() }
        }
    }

    // endregion

    private fun initCloseRoomMenu() {
        closeRoomMenu = CloseRoomMenuView(
            layoutInflater = layoutInflater,
            anchor = checkNotNull(bottomControlPanel).endCallButtonView,
            listener = object : CloseRoomMenuView.CloseRoomMenuListener {
                override fun onEndCallButtonClicked() {
                    presenter.onCloseRoomMenuEndCallButtonClicked()
                }

                override fun onEndCallForEveryoneButtonClicked() {
                    presenter.onCloseRoomMenuEndCallForEveryoneButtonClicked()
                }
            }
        )
    }

    private fun destroyCloseRoomMenu() {
        closeRoomMenu?.dismiss()
        closeRoomMenu = null
    }

    /**
     * Landscape uses the reactions list built into the bottom panel. Portrait uses a popup
     * anchored to the panel. Only one of the two holds state to restore.
     */
    private fun initReactionsMenu(savedInstanceState: Bundle?) {
        if (isLandscapeOrientation()) {
            bottomControlPanel?.restoreReactionsState(savedInstanceState)
        } else {
            reactionsMenu = ReactionsMenuView(
                layoutInflater = layoutInflater,
                anchor = checkNotNull(bottomControlPanel).view,
                listener = createReactionsMenuViewListener()
            ).also { reactionsMenu ->
                reactionsMenu.restoreState(savedInstanceState)
            }
        }
    }

    private fun destroyReactionsMenu() {
        reactionsMenu?.dismiss()
        reactionsMenu = null
    }

    private fun saveReactionsMenuState(outState: Bundle) {
        this.reactionsMenu?.saveState(outState)
        bottomControlPanel?.saveReactionsState(outState)
    }

    private fun saveParticipantsViewState(outState: Bundle) {
        participantsView?.onSaveInstanceState(outState)
    }

    private fun initReactionAnimator() {
        reactionAnimator = ReactionAnimator(binding.root)
    }

    private fun destroyReactionAnimator() {
        reactionAnimator = null
    }

    /**
     * Picks the point a reaction animation starts from. Order matters: an open portrait popup
     * wins, then the landscape inline reactions list, then the bottom panel's reactions button,
     * and finally the bottom panel itself. This never returns null, but it throws if the bottom
     * panel has already been destroyed.
     */
    private fun getReactionStartLocation(reaction: Reaction): IntArray {
        // The popup's content view is only used while the popup is showing; a dismissed popup can
        // still hold a view that has no valid screen position.
        val reactionPopupWindowView = reactionsMenu?.takeIf { it.isShowing }?.contentView

        if (reactionPopupWindowView is View) {
            // If the reaction has no button in the popup, the popup view itself is the anchor, so
            // x falls at the popup's centre.
            val reactionButton =
                reactionPopupWindowView.findViewById<View?>(reaction.idRes) ?: reactionPopupWindowView

            return getReactionStartLocation(reactionButton, reactionPopupWindowView)
        }

        // In landscape the reactions live inside the bottom panel rather than in a popup, so the
        // button is looked up there.
        if (isLandscapeOrientation()) {
            val bottomPanel = bottomControlPanel?.takeIf { it.view != null }

            if (bottomPanel != null) {
                val reactionView =
                    bottomPanel.view?.findViewById<View?>(reaction.idRes) ?: checkNotNull(
                        bottomControlPanel
                    ).view

                return getReactionStartLocation(
                    reactionView,
                    checkNotNull(bottomControlPanel).view
                )
            }
        }

        val bottomPanelView = bottomControlPanelView
        val reactionsButton = bottomPanelView.findViewById<View?>(R.id.reactions_button)

        if (reactionsButton != null) {
            return getReactionStartLocation(reactionsButton, bottomPanelView)
        }

        // Last fallback: the start is the horizontal centre of the bottom panel, at its top edge.
        return getReactionStartLocation(bottomPanelView, bottomPanelView)
    }

    private fun getReactionStartLocation(reactionButton: View, reactionPopupWindowView: View): IntArray {
        val location = IntArray(2)
        reactionButton.getLocationOnScreen(location)

        val popupLocation = IntArray(2)
        reactionPopupWindowView.getLocationOnScreen(popupLocation)

        // Returns {x, y} where x is the horizontal centre of the button and y is the top of the
        // anchor view, not of the button. Example: button at x=100 with width 40 and popup top at
        // y=800 gives {120, 800}, so every reaction rises from the same baseline.
        return intArrayOf(location[0] + (reactionButton.width / 2), popupLocation[1])
    }

    private fun getScreenSharingLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = Intent(requireContext(), ScreenSharingService::class.java)
                // The consent data from the result is handed to the service unchanged. It throws
                // if RESULT_OK arrives without data.
                intent.putExtras(checkNotNull(result.data))
                // Media projection has to run inside a foreground service, so the service is
                // started as one.
                requireActivity().startForegroundService(intent)
            }
        }
    }

    private fun stopScreenSharingService() {
        val intent = Intent(requireContext(), ScreenSharingService::class.java)
        requireActivity().stopService(intent)
    }

    private fun setupInsets() {
        // Edge-to-edge layout: each panel takes only the insets it needs. Cutouts pad the bottom
        // panel sideways, and the status bar pushes the top panel and the grid down.
        bottomControlPanelView.applyInsetter {
            type(displayCutout = true) { padding(horizontal = true) }
        }
        topControlPanelView.applyInsetter {
            type(statusBars = true) { margin(top = true) }
        }
        participantsView?.applyInsetter {
            type(statusBars = true) { margin(top = true) }
        }
        binding.waitingRoomView.applyInsetter {
            type(statusBars = true, navigationBars = true) { padding(top = true, bottom = true) }
        }

        // Side insets take whichever is larger, the navigation bar or the cutout. Example: a
        // navigation bar of 0 on the left and a cutout of 80 give 80. Bottom uses the navigation
        // bar alone. The insets are returned unconsumed so the applyInsetter views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val windowInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            val leftInset = max(windowInsets.left, displayCutoutInsets.left)
            val rightInset = max(windowInsets.right, displayCutoutInsets.right)

            val bottomInset = windowInsets.bottom

            callRestrictionTimerView?.setMargins(leftInset, rightInset)
            participantsView?.setMargins(start = leftInset, end = rightInset, bottom = bottomInset)
            participantsView?.setPageIndicatorsMargins(
                end = rightInset,
                bottom = bottomInset
            )

            binding.webinarDescriptionView.root.updatePadding(
                left = leftInset,
                right = rightInset
            )

            setTopControlPanelPaddingHorizontal(leftInset, rightInset)
            setBottomControlPanelPaddingBottom(bottomInset)

            insets
        }
    }

    /**
     * Returns quietly when there is no window.
     */
    private fun setFitsSystemWindows(isFitsSystemWindows: Boolean) {
        val window = getWindow() ?: return
        WindowCompat.setDecorFitsSystemWindows(window, isFitsSystemWindows)
    }

    private fun setLightStatusBarAppearance(isLightStatusBar: Boolean) {
        // In night mode the status bar appearance is left alone.
        if (ResourcesUtils.isNightModeOn()) return

        getWindow()?.let { window ->
            val windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsControllerCompat.isAppearanceLightStatusBars = isLightStatusBar
        }
    }

    private fun setupListeners() {
        addOnBackPressedCallback {
            presenter.onBackPressed()
        }

        binding.waitingRoomView.setWaitingRoomViewListener(object : WaitingRoomView.WaitingRoomViewListener {
            // The waiting room forces dark status bar icons while it is visible.
            override fun onWaitingRoomVisibilityChanged(isVisible: Boolean) {
                setLightStatusBarAppearance(!isVisible)
            }

            override fun onBackButtonClicked() {
                presenter.onBackPressed()
            }

            override fun onWaitingRoomClosed() {
                presenter.onWaitingRoomClosed()
            }
        })

        topControlPanel?.setControlPanelListener(object : MeetingRoomTopControlPanel.TopControlPanelListener {
            override fun onCameraSwitchButtonClicked() {
                presenter.onCameraSwitchButtonClicked()
            }

            override fun onSettingsButtonClicked() {
                presenter.onSettingsButtonClicked()
            }

            override fun onRoomNameClicked() {
                presenter.onRoomNameClicked()
            }
        })

        bottomControlPanel?.setControlPanelListener(object :
            MeetingRoomBottomControlPanel.MeetingRoomActionButtonListener {
            override fun onActionButtonClicked(button: RoomActionButton) {
                onRoomActionButtonClicked(button)
            }
        })

        binding.webinarDescriptionView.apply {
            startWebinarButton.setOnClickListener {
                presenter.onStartWebinarButtonClicked()
            }

            stayAdminButton.setOnClickListener {
                presenter.onStayWebinarAdminButtonClicked()
            }
        }
    }

    private fun initControlPanels() {
        topControlPanel = createTopControlPanel()
        bottomControlPanel = createBottomControlPanel()
    }

    private fun createTopControlPanel(): MeetingRoomTopControlPanel {
        return MeetingRoomTopControlPanel(topControlButtonsView = binding.topControlButtonsView)
    }

    private fun createBottomControlPanel(): MeetingRoomBottomControlPanel {
        val reactionsMenuView = createReactionsMenuForLandscapeOrientation()

        return MeetingRoomBottomControlPanel(
            bottomControlButtonsView = binding.bottomControlButtonsView,
            reactionsMenuView = reactionsMenuView
        )
    }

    private fun createReactionsMenuForLandscapeOrientation(): ReactionsMenuLandscapeView? {
        // This exists only in landscape; the bottom panel in portrait gets null.
        return takeIf { isLandscapeOrientation() }?.let {
            ReactionsMenuLandscapeView(
                layoutInflater = layoutInflater,
                reactionsListView = binding.bottomControlButtonsView.reactionsList,
                listener = createReactionsMenuViewListener()
            )
        }
    }

    private fun getRoomMenuData(meetingRoomData: MeetingRoomData): RoomMenuData {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)
        // Maps the route kind by enum name and falls back to NOTHING when there is no route. An
        // unknown name makes valueOf throw.
        val audioRouteSettings = meetingRoomDataWrapper.currentAudioRoute
            ?.kind
            ?.let { AudioRouteSettings.valueOf(it) }
            ?: AudioRouteSettings.NOTHING

        return RoomMenuData(
            buttons = bottomControlPanel?.getRoomMenuButtons() ?: emptyList(),
            hasParentRoom = meetingRoomDataWrapper.room.parentRoomId != null,
            hasLocalParticipantCameraVideoSource = meetingRoomDataWrapper
                .hasLocalParticipantCameraVideoSource(),
            isVideoStreamingAllowedForLocalParticipant = meetingRoomDataWrapper
                .isVideoStreamingAllowedForLocalParticipant(),
            hasLocalParticipantAudioSource = meetingRoomDataWrapper
                .hasLocalParticipantAudioSource(),
            isAudioStreamingAllowedForLocalParticipant = meetingRoomDataWrapper
                .isAudioStreamingAllowedForLocalParticipant(),
            isChatAvailable = meetingRoomDataWrapper.isChatAvailable(),
            isScreenSharingAvailable = meetingRoomDataWrapper.isScreenSharingAvailable(),
            hasScreenSharingVideoSource = meetingRoomDataWrapper
                .localParticipantScreenSharingVideoSource != null,
            roomRecorderState = meetingRoomDataWrapper.roomRecorderState,
            currentAudioRouteSettings = audioRouteSettings
        )
    }

    private fun initMessages() {
        // Built from the fragment view; messages anchored to the view must not outlive it.
        messages = MeetingRoomMessages(
            view = view,
            viewLifecycleOwner = viewLifecycleOwner
        )
    }

    private fun initParticipantsView(savedInstanceState: Bundle?) {
        participantsView = ParticipantsView(
            binding = binding,
            layoutInflater = layoutInflater,
            videoPlayerExtension = videoPlayerExtension,
            webViewExtension = demonstrationWebViewExtension,
            listener = this
        ).also { participantsView ->
            participantsView.onRestoreInstanceState(savedInstanceState)
        }
    }

    private fun initVideoPlayer() {
        videoPlayerExtension = VideoPlayerExtension(requireContext())
    }

    private fun destroyVideoPlayer() {
        videoPlayerExtension?.destroyVideoPlayer()
        videoPlayerExtension = null
    }

    private fun initDemonstrationWebView() {
        // Keyed by the presenter's identity, so a view recreated for the same presenter finds the
        // same persistent web view. It is destroyed only in dispose().
        demonstrationWebViewExtension = PersistentWebViewExtension(presenter.hashCode())
    }

    private fun destroyDemonstrationWebView() {
        demonstrationWebViewExtension?.destroy()
        demonstrationWebViewExtension = null
    }

    private fun initCallRestrictionTimerView() {
        callRestrictionTimerView = CallRestrictionTimerView(binding.callRestrictionTimerView)
    }

    private fun initFullscreenView() {
        nullableFullscreenView =
            FullscreenParticipantView(binding.fullScreenView.root, controlsViewModel, viewLifecycleOwner)
    }

    private fun initBroadcastDemonstrationFullscreenView() {
        nullableBroadcastDemonstrationFullscreenView =
            FullscreenBroadcastDemonstrationView(
                binding.fullScreenBroadcastDemonstrationView.root,
                object : FullscreenBroadcastDemonstrationView.FullscreenBroadcastDemonstrationViewListener {
                    override fun onFullscreenBroadcastDemonstrationDoubleClicked() {
                        presenter.onDemonstrationFullscreenStateRequestedToChange()
                    }

                    override fun onFullscreenBroadcastDemonstrationClicked() {
                        changeControlViewVisibility()
                    }
                }
            )
    }

    /**
     * The presenter is told first, and then the shared state is flipped.
     */
    private fun changeControlViewVisibility() {
        val visibility = !controlsViewModel.areControlsVisible()
        presenter.onControlsVisibilityChanged(visibility)
        controlsViewModel.setControlsVisibility(visibility)
    }

    private fun destroyParticipantsView() {
        participantsView?.destroy()
        participantsView = null
    }

    private fun destroyCallRestrictionTimerView() {
        callRestrictionTimerView?.hide()
        callRestrictionTimerView = null
    }

    private fun destroyFullscreensView() {
        nullableFullscreenView = null
        nullableBroadcastDemonstrationFullscreenView = null
    }

    private fun destroyControlPanels() {
        topControlPanel = null
        bottomControlPanel = null
    }

    private fun onRoomActionButtonClicked(button: RoomActionButton) {
        when (button) {
            RoomActionButton.CAMERA -> onCameraActivityStatusSwitchButtonClicked()
            RoomActionButton.MICROPHONE -> onMicActivityStatusSwitchButtonClicked()
            RoomActionButton.REACTIONS -> presenter.onReactionsButtonClicked()
            RoomActionButton.CHAT -> presenter.onChatButtonClicked()
            RoomActionButton.USERS -> presenter.onUsersButtonClicked()
            RoomActionButton.SCREEN_SHARING -> presenter.onScreenSharingButtonClicked()
            RoomActionButton.ROOM_RECORDING -> presenter.onRoomRecordingSwitchButtonClicked()
            RoomActionButton.ROOM_RECORDING_PAUSE -> presenter.onRoomRecordingPauseSwitchButtonClicked()
            RoomActionButton.AUDIO_OUTPUT -> presenter.onAudioRouteSwitchClicked()
            RoomActionButton.END_CALL -> presenter.onEndCallButtonClicked()
            RoomActionButton.SUPPORT -> presenter.onSupportButtonClicked()
            RoomActionButton.MORE -> presenter.onRoomMenuButtonClicked()
            else -> Unit
        }
    }

    private fun onMicActivityStatusSwitchButtonClicked() {
        checkRecordAudioPermission { presenter.onMicActivityStatusSwitchButtonClicked() }
    }

    private fun onCameraActivityStatusSwitchButtonClicked() {
        checkCameraPermission { presenter.onCameraActivityStatusSwitchButtonClicked() }
    }

    /**
     * The action runs only when permission is granted; a denial shows a message and does nothing
     * else.
     */
    private fun checkRecordAudioPermission(permissionGrantedAction: () -> Unit) {
        permissionChecker.check(Manifest.permission.RECORD_AUDIO) {
            onGranted { permissionGrantedAction() }
            onDenied { showAudioPermissionDeniedMessage() }
        }
    }

    private fun checkCameraPermission(permissionGrantedAction: () -> Unit) {
        permissionChecker.check(Manifest.permission.CAMERA) {
            onGranted { permissionGrantedAction() }
            onDenied { showCameraPermissionDeniedMessage() }
        }
    }

    internal fun showCameraPermissionDeniedMessage() {
        messages.showPermissionsDeniedMessage(R.string.error_camera_permission_denied)
    }

    internal fun showAudioPermissionDeniedMessage() {
        messages.showPermissionsDeniedMessage(R.string.error_microphone_permission_denied)
    }

    private fun showSpaceInviteActivatedMessage(targetSpace: Space) {
        val title = getString(R.string.title_new_space)
        val description = getString(R.string.description_added_new_space, targetSpace.name)

        messages.showInformationMessage(title, description)
    }

    private fun showSignIn() {
        val action = MainGraphDirections.actionToSignIn()
        navigate(action)
    }

    private fun observeControlsVisibility() {
        controlsViewModel.areControlsVisible.observe(viewLifecycleOwner) { areControlsVisible ->
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                animateControlsVisibility(areControlsVisible)
                animateFinishingTimeView(areControlsVisible)
            }
            setStatusBarVisibility(areControlsVisible)
        }
    }

    private fun setStatusBarVisibility(isVisible: Boolean) {
        val window = getWindow() ?: return
        // The status bar is hidden only in landscape and shown whenever the controls are visible.
        // In portrait it stays visible.
        if (isLandscapeOrientation() && isVisible.not()) {
            WindowInsetsControllerCompat(window, binding.root).hide(WindowInsetsCompat.Type.statusBars())
        }
        if (isVisible) {
            WindowInsetsControllerCompat(window, binding.root).show(WindowInsetsCompat.Type.statusBars())
        }
    }

    internal fun animateFinishingTimeView(isTopVisible: Boolean) {
        val timerView = binding.callRestrictionTimerView.callRestrictionTimerContainerView

        val targetTopMargin = if (isTopVisible) {
            R.dimen.call_restriction_timer_view_top_margin
        } else {
            R.dimen.call_restriction_timer_view_top_margin_when_top_control_hide
        }

        val marginTop = ResourcesUtils.getDimensionPixels(targetTopMargin)
        val fromYDelta = timerView.translationY
        val statusBarHeight = ResourcesUtils.getStatusBarHeight()
        // Hidden controls lift the timer above the screen top. Example: a status bar of 24 and a
        // margin of 8 move it by -32.
        val toYDelta = if (isTopVisible) 0f else (-statusBarHeight.toFloat() - marginTop)

        moveWithAnimationByY(
            view = timerView,
            fromYDelta = fromYDelta,
            toYDelta = toYDelta
        )
    }

    internal fun animateControlsVisibility(areControlsVisible: Boolean) {
        animateBottomControlsVisibility(areControlsVisible)
        animateTopControlsVisibility(areControlsVisible)
    }

    private fun animateBottomControlsVisibility(areControlsVisible: Boolean) {
        val bottomPanelView = bottomControlPanelView
        moveWithAnimationByY(
            view = bottomPanelView,
            fromYDelta = bottomPanelView.translationY,
            toYDelta = if (areControlsVisible) {
                0f
            } else {
                // Hiding slides the panel down by its full height.
                bottomPanelView.height.toFloat()
            }
        )
    }

    private fun animateTopControlsVisibility(areControlsVisible: Boolean) {
        val topPanelView = topControlPanelView
        moveWithAnimationByY(
            view = topPanelView,
            fromYDelta = topPanelView.translationY,
            toYDelta = if (areControlsVisible) {
                0f
            } else {
                -(topPanelView.height.toFloat() * 2)
            }
        )
    }

    private fun setTopControlPanelPaddingHorizontal(leftPadding: Int, rightPadding: Int) {
        // Extra padding is added only when there is a side inset, as in landscape or with a
        // cutout; otherwise the panel keeps its layout padding. The base 16dp padding is kept on
        // top of the inset.
        if (leftPadding > 0 || rightPadding > 0) {
            topControlPanelView.updatePadding(
                left = leftPadding + DEFAULT_TOP_CONTROL_PANEL_PADDING_IN_PX,
                right = rightPadding + DEFAULT_TOP_CONTROL_PANEL_PADDING_IN_PX
            )
        }
    }

    private fun setBottomControlPanelPaddingBottom(paddingBottom: Int) {
        bottomControlPanel?.setPaddingBottom(paddingBottom)
    }

    private fun setRoomName(roomName: String) {
        topControlPanel?.setRoomName(roomName)
    }

    private fun getLocalUserMovedToRoomMessage(
        roomName: String?,
        roomEntranceNavigationType: RoomEntranceNavigationType
    ): String? {
        return when (roomEntranceNavigationType) {
            is RoomEntranceNavigationType.GoToBreakoutRoomFromMainRoom,
            is RoomEntranceNavigationType.GoToBreakoutRoomFromBreakoutRoom -> {
                ResourcesUtils.getString(R.string.description_you_moved_to_session_room)
            }
            is RoomEntranceNavigationType.GoToMainRoom -> {
                ResourcesUtils.getString(R.string.description_you_moved_to_main_room)
            }
            is RoomEntranceNavigationType.GoToAnyRoomInSpace -> {
                roomName?.let { name ->
                    ResourcesUtils.getString(R.string.description_you_moved_to, name)
                }
            }
        }
    }

    private fun createReactionsMenuViewListener(): ReactionsMenuViewListener {
        return object : ReactionsMenuViewListener {
            override fun onReactionClicked(reaction: Reaction) {
                presenter.onReactionClicked(reaction)
            }
        }
    }

    private fun showFullscreenParticipant(participant: Participant?) {
        // When no participant can be built, for example because the id is gone, nothing is shown.
        participant ?: return
        fullscreenView.show(participant, this)
    }

    private fun createFullscreenParticipant(
        participantId: ParticipantId?,
        meetingRoomData: MeetingRoomData
    ): Participant? {
        return when (participantId) {
            null -> null
            is ParticipantId.LocalParticipantId -> {
                createLocalParticipantForFullscreen(meetingRoomData)
            }
            else -> {
                createRemoteParticipantForFullscreen(participantId, meetingRoomData)
            }
        }
    }

    private fun createLocalParticipantForFullscreen(meetingRoomData: MeetingRoomData) =
        roomDataGenerator.createLocalParticipantForFullscreen(meetingRoomData)

    private fun createRemoteParticipantForFullscreen(
        participantId: ParticipantId,
        meetingRoomData: MeetingRoomData
    ) = roomDataGenerator.createRemoteParticipantForFullscreen(participantId, meetingRoomData)

    private fun isChangingConfiguration() = requireActivity().isChangingConfigurations

    private fun isFinishing() = requireActivity().isFinishing

    private fun isDestroyed() = requireActivity().isDestroyed

    /**
     * Releases resources that outlive the view: the conference service, screen sharing, the
     * persistent web view and the poll dialogs.
     */
    private fun dispose() {
        ConferenceServiceManager.stop(
            context = requireContext(),
            activity = requireActivity()
        )
        stopScreenSharingService()
        destroyDemonstrationWebView()
        PollDialogFragmentManager.destroy()
    }

    private val visibleRemoteParticipants: List<RemoteParticipant>
        get() = participantsView?.getVisibleRemoteParticipants() ?: emptyList()

    private fun createChatActionsHandler(): ChatActionsHandler {
        return object : ChatActionsHandler {
            override fun handle(action: ChatAction) {
                // Every chat action is logged for analytics before it is handled here.
                ChatAnalyticsHandler.handle(action)

                when (action) {
                    is ChatAction.OpenUrlErrorReceived -> showWarning(action.errorMessage)
                    is ChatAction.MessageSent -> presenter.onChatMessageSent(action.message)
                    else -> Unit
                }
            }
        }
    }

    private fun showWarning(message: String) {
        val action = MainGraphDirections.actionToWarning(message)
        findNavController().navigate(action)
    }

    // region **************************** Top control panel ************************************

    private fun updateTopControlPanelActivatedState(isActivated: Boolean) {
        topControlPanel?.view?.isActivated = isActivated
    }

    // endregion

    // region **************************** Helpers *********************************************

    private fun isLandscapeOrientation() = ResourcesUtils.isLandscapeOrientation()

    // endregion

    private fun setupCustomTabs() {
        customTabsExtension = CustomTabsExtension(requireContext())
        customTabsExtension?.initializeCustomTabsIntent()
    }

    private fun destroyCustomTabs() {
        customTabsExtension = null
    }

    // endregion

    // region **************************** Nested classes ***********************************************************

    class ControlsVisibilityViewModel : ViewModel() {

        private val isVisibleLiveData = MutableLiveData(true)
        val areControlsVisible: LiveData<Boolean> get() = isVisibleLiveData

        fun setControlsVisibility(isVisible: Boolean) {
            isVisibleLiveData.value = isVisible
        }

        /**
         * Never null, since the LiveData starts with a value and is only given values.
         */
        fun areControlsVisible(): Boolean = checkNotNull(isVisibleLiveData.value)
    }

    // endregion

    companion object {

        /**
         * This is evaluated once when the class loads, so later density changes are not picked up.
         */
        private val DEFAULT_TOP_CONTROL_PANEL_PADDING_IN_PX = ResourcesUtils.getPxByDp(16)
    }
}

/**
 * Current call and local participant may be absent, so their fields become null; room and user
 * fields are always filled.
 */
private fun MeetingRoomData.convertToQualityAssessmentRoomInfo() =
  QualityAssessmentRoomInfo(
    roomType = room.type,
    roomCurrentCallId = roomCurrentCall?.id,
    roomCallStartTime = roomCurrentCall?.startTime,
    roomId = room.id,
    senderUserId = roomUser.id,
    spaceId = room.spaceId,
    participantId = localParticipant?.id
  )

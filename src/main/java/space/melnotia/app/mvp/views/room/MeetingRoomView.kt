/*
 * Declares the meeting-room screen's view contract and a state holder that records each call as a
 * command object before passing it to views. Every override builds its command and calls
 * viewCommands.beforeApply, so the command's strategy can store or ignore it. It then returns
 * early when no view is attached; otherwise it forwards the call to each attached view and runs
 * afterApply. Single-entry strategies keep only the newest command of their class or tag,
 * one-execution ones wait for a view and are removed once delivered, and skip ones are never kept.
 * A view that attaches later is replayed the stored commands in their list order.
 */
package space.melnotia.app.mvp.views.room

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

import space.melnotia.app.analytics.screens.meeting_room.events.MeetingRoomAnalyticsEvent
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.entities.room.StopScreenSharingCause
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.mvp.views.BaseView
import space.melnotia.app.ui.data.entities.room.CallRestrictionTimerData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.downloader.ChatDownloadManager
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.video.CameraPosition

/**
 * Each method carries a strategy annotation, but at runtime the matching command in the state
 * class decides what is stored, through the tag and strategy it passes to ViewCommand. The
 * annotation and the command must therefore name the same strategy and tag.
 */
interface MeetingRoomView : BaseView {

    /**
     * One-execution: with no view attached, the call waits in the state and runs once on the next
     * view, then is removed, so it does not repeat on later re-attaches. The command holds the
     * channel, users list and download manager until then.
     */
    @OneExecution
    fun openChat(chatChannel: Channel, chatUsers: UsersList, chatDownloadManager: ChatDownloadManager)

    /**
     * This is a separate one-execution command from openChat, so a pending open and a later close
     * can both stay queued and are replayed in call order.
     */
    @OneExecution
    fun closeChat()

    /**
     * Delivered once. A detached screen receives it on its next attach, and the stored command is
     * removed after that delivery.
     */
    @OneExecution
    fun showReactions(meetingRoomData: MeetingRoomData)

    /**
     * One-execution like showReactions, so several updates issued while detached are all kept and
     * all replayed in order, not merged into the newest.
     */
    @OneExecution
    fun updateReactionsMenu(meetingRoomData: MeetingRoomData)

    /**
     * Skip strategy: nothing is stored, so the call reaches only the views attached at that moment
     * and is lost otherwise.
     */
    @Skip
    fun showOutcomingReactionAnimation(reaction: Reaction)

    /**
     * userAvatarUrl may be null and is passed through unchanged. Like the other animation calls,
     * it is never replayed to a view that attaches later.
     */
    @Skip
    fun showOutcomingHandRaiseReactionAnimation(userName: String, userAvatarUrl: String?)

    /**
     * Follows the same skip rule as the outcoming variant: a view that re-attaches does not get
     * calls it missed.
     */
    @Skip
    fun showIncomingReactionAnimation(reaction: Reaction)

    /**
     * Also skip; userName is required, while userAvatarUrl may be null.
     */
    @Skip
    fun showIncomingHandRaiseReactionAnimation(userName: String, userAvatarUrl: String?)

    /**
     * One-execution, so a request made while detached survives until the next attach and is
     * delivered only once.
     */
    @OneExecution
    fun showQualityAssessment(meetingRoomData: MeetingRoomData)

    /**
     * Opening the menu is one-execution, while updateRoomMenu is single-entry. Only this open
     * request is removed after delivery; the latest update stays stored.
     */
    @OneExecution
    fun showRoomMenu(meetingRoomData: MeetingRoomData)

    /**
     * Single-entry by command class: each call replaces the previously stored update, so a
     * re-attached view receives only the newest data. For example, updates with data A then B
     * leave only B in the state.
     */
    @AddToEndSingle
    fun updateRoomMenu(meetingRoomData: MeetingRoomData)

    /**
     * Kept permanently in the state with only its latest value, so every newly attached view gets
     * it again, not just the first one.
     */
    @AddToEndSingle
    fun showRoomInfo(meetingRoomData: MeetingRoomData)

    /**
     * Single-entry: re-issuing it removes the older stored command and appends the new one, so it
     * replays after commands stored before it.
     */
    @AddToEndSingle
    fun showRoomControls(meetingRoomData: MeetingRoomData)

    /**
     * Single-entry; the last value pushed stays stored and is re-applied on every attach until a
     * newer call replaces it.
     */
    @AddToEndSingle
    fun showRoomRecorderState(meetingRoomData: MeetingRoomData)

    /**
     * Shown once; if the screen is detached it waits and appears only on the next attach.
     */
    @OneExecution
    fun showLocalUserMovedToRoomMessage(meetingRoomData: MeetingRoomData)

    /**
     * One-execution: two calls while detached produce two stored commands, and both are replayed
     * in order.
     */
    @OneExecution
    fun showLocalUserNameChangedMessage(name: String)

    /**
     * Single-entry, so only the newest waiting-room data is replayed; data from intermediate calls
     * made while detached is discarded.
     */
    @AddToEndSingle
    fun updateWaitingRoom(meetingRoomData: MeetingRoomData)

    /**
     * One-execution with three values; currentTariffPlan may be null and is forwarded as is.
     */
    @OneExecution
    fun showMediaSettings(
        roomAlias: String,
        roomUser: User,
        currentTariffPlan: TariffPlan?
    )

    /**
     * Single-entry, so the latest availability stays stored and is re-applied to every view that
     * attaches.
     */
    @AddToEndSingle
    fun showScreenSharingAvailability(meetingRoomData: MeetingRoomData)

    /**
     * One-execution and without parameters; each call made while detached is replayed once.
     */
    @OneExecution
    fun showScreenSharingControls()

    /**
     * One-execution; a call made while detached is shown once on the next attach and then dropped.
     */
    @OneExecution
    fun showScreenSharingPermissionIsMissingMessage()

    /**
     * One-execution: a start and a later stopScreenSharing issued while detached are both kept and
     * replay in call order, start first.
     */
    @OneExecution
    fun startScreenSharing()

    /**
     * cause may be null and is forwarded unchanged; the call is queued once like
     * startScreenSharing.
     */
    @OneExecution
    fun stopScreenSharing(cause: StopScreenSharingCause?)

    /**
     * Carries only roomId and is one-execution.
     */
    @OneExecution
    fun showUserList(roomId: String)

    /**
     * Show and hide here are separate one-execution commands rather than a tagged pair, so both
     * may be pending at once and replay in order.
     */
    @OneExecution
    fun showChatPolls(chatPolls: PollsList)

    /**
     * Does not remove a pending showChatPolls from the state; both are delivered in sequence.
     */
    @OneExecution
    fun hideChatPolls()

    /**
     * Single-entry, so the newest availability data is re-applied on every attach.
     */
    @AddToEndSingle
    fun showChatAvailability(meetingRoomData: MeetingRoomData)

    /**
     * One-execution; the settings data is captured at call time and replayed unchanged.
     */
    @OneExecution
    fun showSettings(data: MeetingRoomSettingsSharedData)

    /**
     * One-execution without parameters.
     */
    @OneExecution
    fun showAudioSettings()

    /**
     * roomUrl may be null and is passed through; delivered once.
     */
    @OneExecution
    fun showSupport(roomUrl: String?)

    /**
     * Single-entry, so the latest audio-route data replaces older stored data and is replayed on
     * each attach.
     */
    @AddToEndSingle
    fun showCurrentAudioRoute(meetingRoomData: MeetingRoomData)

    /**
     * One-execution, so a pending check runs once on the next attached view.
     */
    @OneExecution
    fun checkBluetoothPermission()

    /**
     * One-execution: a close requested while detached waits for a view and is delivered once.
     */
    @OneExecution
    fun closeRoom()

    /**
     * Shares the webinar_description tag with hideWebinarDescription. The tag strategy removes a
     * stored command with that tag before adding, so only the last show or hide survives; for
     * example, show, hide, show leaves just the final show.
     */
    @StateStrategyType(tag = "webinar_description", value = AddToEndSingleTagStrategy::class)
    fun showWebinarDescription(meetingRoomData: MeetingRoomData)

    /**
     * A hide issued after a show replaces it in the state, so a re-attached view is not told to
     * show the description first.
     */
    @StateStrategyType(tag = "webinar_description", value = AddToEndSingleTagStrategy::class)
    fun hideWebinarDescription()

    /**
     * One-execution and not tagged, so it and hideChooseWebinarRole are stored independently.
     */
    @OneExecution
    fun showChooseWebinarRole()

    /**
     * A pending show is not removed by this call; both replay in call order.
     */
    @OneExecution
    fun hideChooseWebinarRole()

    /**
     * Carries roomAlias; one-execution.
     */
    @OneExecution
    fun showUserInfoInput(roomAlias: String)

    /**
     * Single-entry; the newest participants data is re-applied on every attach.
     */
    @AddToEndSingle
    fun showParticipants(meetingRoomData: MeetingRoomData)

    /**
     * Tagged fullscreen_participant together with hideFullscreenParticipant, so only the most
     * recent of the two is kept for replay.
     */
    @StateStrategyType(tag = "fullscreen_participant", value = AddToEndSingleTagStrategy::class)
    fun showFullscreenParticipant(meetingRoomData: MeetingRoomData)

    /**
     * Also carries the room data. Calling it after a show replaces the stored show, so a later
     * view receives only this hide.
     */
    @StateStrategyType(tag = "fullscreen_participant", value = AddToEndSingleTagStrategy::class)
    fun hideFullscreenParticipant(meetingRoomData: MeetingRoomData)

    /**
     * One-execution; the feedback info is held until a view attaches.
     */
    @OneExecution
    fun showFeedback(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo)

    /**
     * roomType may be null and is forwarded; delivered once.
     */
    @OneExecution
    fun showConferenceNotification(roomType: RoomType?)

    /**
     * Five methods share the session_status tag: starting, started, restarting, channel error and
     * connection error. Only the last of them is replayed; for example, starting, then a
     * connection error, then started leaves only started stored.
     */
    @StateStrategyType(tag = "session_status", value = AddToEndSingleTagStrategy::class)
    fun showSessionStarting()

    /**
     * Replaces any stored starting, restarting or error command in the session_status group.
     */
    @StateStrategyType(tag = "session_status", value = AddToEndSingleTagStrategy::class)
    fun showSessionStarted()

    /**
     * Part of the session_status group; it displaces a stored started or error command.
     */
    @StateStrategyType(tag = "session_status", value = AddToEndSingleTagStrategy::class)
    fun showSessionRestarting()

    /**
     * In the session_status group, so a later showSessionStarted removes a stored error and a
     * re-attached view never sees it.
     */
    @StateStrategyType(tag = "session_status", value = AddToEndSingleTagStrategy::class)
    fun showChannelError(error: ChannelError)

    /**
     * error may be null while cause is required; it replaces whatever session_status command was
     * stored.
     */
    @StateStrategyType(tag = "session_status", value = AddToEndSingleTagStrategy::class)
    fun showSessionConnectionError(
        error: String?,
        cause: SessionConnectionErrorCause
    )

    /**
     * One-execution, independent of showAnnouncement, so it does not cancel a pending
     * announcement; both replay in order.
     */
    @OneExecution
    fun hideDisplayingAnnouncementIfNeed()

    /**
     * One-execution; each announcement sent while detached is queued and shown once.
     */
    @OneExecution
    fun showAnnouncement(
        announcement: Announcement
    )

    /**
     * One-execution without parameters; a call made while detached runs on the next view.
     */
    @OneExecution
    fun collectVisibleRemoteParticipants()

    /**
     * Routed through the view and one-execution, so events sent while detached are queued and
     * delivered on the next attach instead of being lost. Each event is delivered once.
     */
    @OneExecution
    fun sendAnalyticsEvent(event: MeetingRoomAnalyticsEvent)

    /**
     * One-execution; a pending call waits for a view.
     */
    @OneExecution
    fun showUnsupportedSdkVersionScreen()

    /**
     * The millisecond value is captured when the call is made. If the command waits for a view, it
     * is replayed with that same value, not reduced by the time spent waiting.
     */
    @OneExecution
    fun showActivityConfirmation(
        timeUntilEndOfCallInMillis: Long
    )

    /**
     * Separate one-execution command; it does not remove a pending showActivityConfirmation.
     */
    @OneExecution
    fun hideActivityConfirmation()

    /**
     * One-execution; the navigation data is held until delivery.
     */
    @OneExecution
    fun showAnotherRoom(
        roomEntranceNavigationData: RoomEntranceNavigationData
    )

    /**
     * Carries the media label; delivered once.
     */
    @OneExecution
    fun showMediaForceStoppedMessage(label: MediaLabel)

    /**
     * link may be null and is forwarded unchanged.
     */
    @OneExecution
    fun copyRoomInvitationLink(link: String?)

    /**
     * Tagged demonstration together with hideAllDemonstrations. Each new show also replaces the
     * previously stored show, so only one demonstration is replayed even if several were shown.
     */
    @StateStrategyType(tag = "demonstration", value = AddToEndSingleTagStrategy::class)
    fun showDemonstration(
        demonstration: Demonstration,
        wasDemonstrationOnFullScreen: Boolean
    )

    /**
     * Replaces any stored showDemonstration; the flag is replayed as it was passed.
     */
    @StateStrategyType(tag = "demonstration", value = AddToEndSingleTagStrategy::class)
    fun hideAllDemonstrations(wasDemonstrationOnFullScreen: Boolean)

    /**
     * Uses a different tag from demonstration, so hideAllDemonstrations does not remove a stored
     * fullscreen command.
     */
    @StateStrategyType(tag = "fullscreen_demonstration", value = AddToEndSingleTagStrategy::class)
    fun showFullscreenDemonstration(
        displayedDemonstration: Demonstration
    )

    /**
     * Replaces a stored showFullscreenDemonstration under the fullscreen_demonstration tag.
     */
    @StateStrategyType(tag = "fullscreen_demonstration", value = AddToEndSingleTagStrategy::class)
    fun hideFullscreenDemonstration(
        displayedDemonstration: Demonstration
    )

    /**
     * One-execution error notice.
     */
    @OneExecution
    fun showBroadcastDemonstrationLoadingError()

    /**
     * Tagged call_restriction_timer with hideCallRestrictionTimer; only the later of the two is
     * kept.
     */
    @StateStrategyType(tag = "call_restriction_timer", value = AddToEndSingleTagStrategy::class)
    fun showCallRestrictionTimer()

    /**
     * Removes a stored showCallRestrictionTimer from the replay state.
     */
    @StateStrategyType(tag = "call_restriction_timer", value = AddToEndSingleTagStrategy::class)
    fun hideCallRestrictionTimer()

    /**
     * One-execution and outside the timer tag, so updates issued while detached all queue up and
     * replay in order. A hide does not remove them.
     */
    @OneExecution
    fun updateCallRestrictionTimer(
        data: CallRestrictionTimerData
    )

    /**
     * One-execution without parameters.
     */
    @OneExecution
    fun showConfirmationCloseRoom()

    /**
     * One-execution without parameters, stored separately from the other close-room calls.
     */
    @OneExecution
    fun showConfirmationCloseRoomForEveryone()

    /**
     * One-execution; independent of the two confirmation calls above.
     */
    @OneExecution
    fun showChooseCloseRoom()

    /**
     * message may be null and is forwarded; delivered once.
     */
    @OneExecution
    fun showFinishCallError(message: String?)

    /**
     * The five camera-settings calls are separate one-execution commands and are not grouped by a
     * tag. For example, camera on and then off while detached replay both, in order.
     */
    @OneExecution
    fun showCameraOffForSettings()

    /**
     * Carries the camera position; delivered once.
     */
    @OneExecution
    fun showCameraOnForSettings(cameraPosition: CameraPosition)

    /**
     * Carries the new position; each call made while detached is replayed.
     */
    @OneExecution
    fun showCameraPositionChangedForSettings(cameraPosition: CameraPosition)

    /**
     * One-execution without parameters.
     */
    @OneExecution
    fun showCameraEnabledForSettings()

    /**
     * One-execution without parameters; it does not cancel a pending showCameraEnabledForSettings.
     */
    @OneExecution
    fun showCameraDisabledForSettings()

}

// Records view commands and replays them to attached views according to their strategies.
class `MeetingRoomView$$State` : MvpViewState<MeetingRoomView>(), MeetingRoomView {

    /**
     * beforeApply runs even with no view attached, so this one-execution command is queued for the
     * next view instead of lost. Once every attached view has received it, afterApply removes it.
     */
    override fun showReactions(meetingRoomData: MeetingRoomData) {
        val command = ShowReactionsCommand(meetingRoomData)
        // Must come before the hasNotView check; otherwise calls made while detached would never
        // enter the state.
        viewCommands.beforeApply(command)

        // Returning here also skips afterApply, which is what leaves a one-execution command
        // stored for the next view.
        if (hasNotView()) {
            return
        }

        // Each attached view receives the call in turn, and the command is removed only after all
        // of them have.
        for (view in views) {
            view.showReactions(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The first ViewCommand argument is the tag and the second the strategy. Here the tag is the
     * method name, and apply is what replay calls on a newly attached view.
     */
    inner class ShowReactionsCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showReactions",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showReactions(meetingRoomData)
        }
    }

    override fun updateReactionsMenu(meetingRoomData: MeetingRoomData) {
        val command = UpdateReactionsMenuCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.updateReactionsMenu(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    inner class UpdateReactionsMenuCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "updateReactionsMenu",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.updateReactionsMenu(meetingRoomData)
        }
    }

    /**
     * With SkipStrategy, beforeApply and afterApply leave the state unchanged, so this reduces to
     * a direct forward to the views attached right now.
     */
    override fun showOutcomingReactionAnimation(reaction: Reaction) {
        val command = ShowOutcomingReactionAnimationCommand(reaction)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showOutcomingReactionAnimation(reaction)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Built on every call even though the skip strategy never stores it.
     */
    inner class ShowOutcomingReactionAnimationCommand(
        val reaction: Reaction
    ): ViewCommand<MeetingRoomView>(
        "showOutcomingReactionAnimation",
        SkipStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showOutcomingReactionAnimation(reaction)
        }
    }

    /**
     * Same skip flow with two values; with no view attached the call simply ends.
     */
    override fun showOutcomingHandRaiseReactionAnimation(userName: String, userAvatarUrl: String?) {
        val command =
            ShowOutcomingHandRaiseReactionAnimationCommand(userName, userAvatarUrl)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showOutcomingHandRaiseReactionAnimation(userName, userAvatarUrl)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowOutcomingHandRaiseReactionAnimationCommand(
        val userName: String,
        val userAvatarUrl: String?
    ): ViewCommand<MeetingRoomView>(
        "showOutcomingHandRaiseReactionAnimation",
        SkipStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showOutcomingHandRaiseReactionAnimation(userName, userAvatarUrl)
        }
    }

    override fun showIncomingReactionAnimation(reaction: Reaction) {
        val command = ShowIncomingReactionAnimationCommand(reaction)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showIncomingReactionAnimation(reaction)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowIncomingReactionAnimationCommand(
        val reaction: Reaction
    ): ViewCommand<MeetingRoomView>(
        "showIncomingReactionAnimation",
        SkipStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showIncomingReactionAnimation(reaction)
        }
    }

    override fun showIncomingHandRaiseReactionAnimation(
        userName: String,
        userAvatarUrl: String?
    ) {
        val command =
            ShowIncomingHandRaiseReactionAnimationCommand(userName, userAvatarUrl)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showIncomingHandRaiseReactionAnimation(userName, userAvatarUrl)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowIncomingHandRaiseReactionAnimationCommand(
        val userName: String,
        val userAvatarUrl: String?
    ): ViewCommand<MeetingRoomView>(
        "showIncomingHandRaiseReactionAnimation",
        SkipStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showIncomingHandRaiseReactionAnimation(userName, userAvatarUrl)
        }
    }

    /**
     * One-execution flow: the command stays stored if no view is attached and is removed after
     * delivery.
     */
    override fun showQualityAssessment(meetingRoomData: MeetingRoomData) {
        val command = ShowQualityAssessmentCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showQualityAssessment(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowQualityAssessmentCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showQualityAssessment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showQualityAssessment(meetingRoomData)
        }
    }

    /**
     * All three arguments are captured in the command, so a queued open holds references to them
     * until a view attaches.
     */
    override fun openChat(
        chatChannel: Channel,
        chatUsers: UsersList,
        chatDownloadManager: ChatDownloadManager
    ) {
        val command = OpenChatCommand(chatChannel, chatUsers, chatDownloadManager)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openChat(chatChannel, chatUsers, chatDownloadManager)
        }

        viewCommands.afterApply(command)
    }

    inner class OpenChatCommand(
        val chatChannel: Channel,
        val chatUsers: UsersList,
        val chatDownloadManager: ChatDownloadManager
    ): ViewCommand<MeetingRoomView>(
        "openChat",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.openChat(chatChannel, chatUsers, chatDownloadManager)
        }
    }

    /**
     * A parameterless command still needs its own instance, because afterApply removes exactly
     * this object from the state.
     */
    override fun closeChat() {
        val command = CloseChatCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.closeChat()
        }

        viewCommands.afterApply(command)
    }

    inner class CloseChatCommand: ViewCommand<MeetingRoomView>(
        "closeChat",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.closeChat()
        }
    }

    /**
     * AddToEndSingleStrategy removes the stored command of the same class and appends this one.
     * Its afterApply does nothing, so the command stays for future views.
     */
    override fun showChatAvailability(meetingRoomData: MeetingRoomData) {
        val command = ShowChatAvailabilityCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showChatAvailability(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Replacement matches on the command class, so a second instance of this class replaces the
     * first.
     */
    inner class ShowChatAvailabilityCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showChatAvailability",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showChatAvailability(meetingRoomData)
        }
    }

    override fun showChatPolls(chatPolls: PollsList) {
        val command = ShowChatPollsCommand(chatPolls)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showChatPolls(chatPolls)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowChatPollsCommand(
        val chatPolls: PollsList
    ): ViewCommand<MeetingRoomView>(
        "showChatPolls",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showChatPolls(chatPolls)
        }
    }

    override fun hideChatPolls() {
        val command = HideChatPollsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideChatPolls()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Separate class from ShowChatPollsCommand, so neither replaces the other in the state.
     */
    inner class HideChatPollsCommand(): ViewCommand<MeetingRoomView>(
        "hideChatPolls",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideChatPolls()
        }
    }

    override fun showUserList(roomId: String) {
        val command = ShowUserListCommand(roomId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUserList(roomId)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowUserListCommand(
        val roomId: String
    ): ViewCommand<MeetingRoomView>(
        "showUserList",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showUserList(roomId)
        }
    }

    /**
     * Queued when detached like other one-execution calls, so events are not lost.
     */
    override fun sendAnalyticsEvent(event: MeetingRoomAnalyticsEvent) {
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.sendAnalyticsEvent(event)
        }

        viewCommands.afterApply(command)
    }

    inner class SendAnalyticsEventCommand(
        val event: MeetingRoomAnalyticsEvent
    ): ViewCommand<MeetingRoomView>(
        "sendAnalyticsEvent",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.sendAnalyticsEvent(event)
        }
    }

    /**
     * One-execution flow with no arguments.
     */
    override fun collectVisibleRemoteParticipants() {
        val command = CollectVisibleRemoteParticipantsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.collectVisibleRemoteParticipants()
        }

        viewCommands.afterApply(command)
    }

    inner class CollectVisibleRemoteParticipantsCommand(
    ): ViewCommand<MeetingRoomView>(
        "collectVisibleRemoteParticipants",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.collectVisibleRemoteParticipants()
        }
    }

    override fun showAnnouncement(announcement: Announcement) {
        val command = ShowAnnouncementCommand(announcement)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAnnouncement(announcement)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAnnouncementCommand(
        val announcement: Announcement
    ): ViewCommand<MeetingRoomView>(
        "showAnnouncement",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showAnnouncement(announcement)
        }
    }

    override fun hideDisplayingAnnouncementIfNeed() {
        val command = HideDisplayingAnnouncementIfNeedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideDisplayingAnnouncementIfNeed()
        }

        viewCommands.afterApply(command)
    }

    inner class HideDisplayingAnnouncementIfNeedCommand(): ViewCommand<MeetingRoomView>(
        "hideDisplayingAnnouncementIfNeed",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideDisplayingAnnouncementIfNeed()
        }
    }

    /**
     * The Long is stored as passed and replayed without change.
     */
    override fun showActivityConfirmation(timeUntilEndOfCallInMillis: Long) {
        val command = ShowActivityConfirmationCommand(timeUntilEndOfCallInMillis)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showActivityConfirmation(timeUntilEndOfCallInMillis)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowActivityConfirmationCommand(
        val timeUntilEndOfCallInMillis: Long
    ): ViewCommand<MeetingRoomView>(
        "showActivityConfirmation",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showActivityConfirmation(timeUntilEndOfCallInMillis)
        }
    }

    override fun hideActivityConfirmation() {
        val command = HideActivityConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideActivityConfirmation()
        }

        viewCommands.afterApply(command)
    }

    inner class HideActivityConfirmationCommand():
        ViewCommand<MeetingRoomView>(
        "hideActivityConfirmation",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideActivityConfirmation()
        }
    }

    /**
     * Stored until a view attaches, then delivered once and removed.
     */
    override fun showAnotherRoom(roomEntranceNavigationData: RoomEntranceNavigationData) {
        val command = ShowAnotherRoomCommand(roomEntranceNavigationData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAnotherRoom(roomEntranceNavigationData)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAnotherRoomCommand(
        val roomEntranceNavigationData: RoomEntranceNavigationData
    ): ViewCommand<MeetingRoomView>(
        "showAnotherRoom",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showAnotherRoom(roomEntranceNavigationData)
        }
    }

    override fun showMediaForceStoppedMessage(label: MediaLabel) {
        val command = ShowMediaForceStoppedMessageCommand(label)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMediaForceStoppedMessage(label)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowMediaForceStoppedMessageCommand(
        val label: MediaLabel
    ): ViewCommand<MeetingRoomView>(
        "showMediaForceStoppedMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showMediaForceStoppedMessage(label)
        }
    }

    override fun copyRoomInvitationLink(link: String?) {
        val command = CopyRoomInvitationLinkCommand(link)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.copyRoomInvitationLink(link)
        }

        viewCommands.afterApply(command)
    }

    inner class CopyRoomInvitationLinkCommand(
        val link: String?
    ): ViewCommand<MeetingRoomView>(
        "copyRoomInvitationLink",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.copyRoomInvitationLink(link)
        }
    }

    /**
     * Stored under the demonstration tag, so it replaces any earlier show or hide with that tag.
     */
    override fun showDemonstration(
        demonstration: Demonstration,
        wasDemonstrationOnFullScreen: Boolean
    ) {
        val command =
            ShowDemonstrationCommand(demonstration, wasDemonstrationOnFullScreen)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDemonstration(demonstration, wasDemonstrationOnFullScreen)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The tag is "demonstration", not the method name. The tag strategy matches on this string, so
     * changing it here would unlink the command from hideAllDemonstrations.
     */
    inner class ShowDemonstrationCommand(
        val demonstration: Demonstration,
        val wasDemonstrationOnFullScreen: Boolean
    ): ViewCommand<MeetingRoomView>(
        "demonstration",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showDemonstration(demonstration, wasDemonstrationOnFullScreen)
        }
    }

    override fun hideAllDemonstrations(wasDemonstrationOnFullScreen: Boolean) {
        val command = HideAllDemonstrationsCommand(wasDemonstrationOnFullScreen)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideAllDemonstrations(wasDemonstrationOnFullScreen)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Must use the same tag string as ShowDemonstrationCommand for a hide to replace a stored
     * show.
     */
    inner class HideAllDemonstrationsCommand(
        val wasDemonstrationOnFullScreen: Boolean
    ): ViewCommand<MeetingRoomView>(
        "demonstration",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideAllDemonstrations(wasDemonstrationOnFullScreen)
        }
    }

    override fun showFullscreenDemonstration(displayedDemonstration: Demonstration) {
        val command = ShowFullscreenDemonstrationCommand(displayedDemonstration)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFullscreenDemonstration(displayedDemonstration)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The fullscreen_demonstration tag keeps this separate from the demonstration group.
     */
    inner class ShowFullscreenDemonstrationCommand(
        val displayedDemonstration: Demonstration
    ): ViewCommand<MeetingRoomView>(
        "fullscreen_demonstration",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showFullscreenDemonstration(displayedDemonstration)
        }
    }

    override fun hideFullscreenDemonstration(displayedDemonstration: Demonstration) {
        val command = HideFullscreenDemonstrationCommand(displayedDemonstration)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideFullscreenDemonstration(displayedDemonstration)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Shares its tag with ShowFullscreenDemonstrationCommand, so the later of the two is the one
     * replayed.
     */
    inner class HideFullscreenDemonstrationCommand(
        val displayedDemonstration: Demonstration
    ): ViewCommand<MeetingRoomView>(
        "fullscreen_demonstration",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideFullscreenDemonstration(displayedDemonstration)
        }
    }

    override fun showBroadcastDemonstrationLoadingError() {
        val command = ShowBroadcastDemonstrationLoadingErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showBroadcastDemonstrationLoadingError()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowBroadcastDemonstrationLoadingErrorCommand():
        ViewCommand<MeetingRoomView>(
        "showBroadcastDemonstrationLoadingError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showBroadcastDemonstrationLoadingError()
        }
    }

    override fun showCallRestrictionTimer() {
        val command = ShowCallRestrictionTimerCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCallRestrictionTimer()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Tag call_restriction_timer links this with HideCallRestrictionTimerCommand.
     */
    inner class ShowCallRestrictionTimerCommand():
        ViewCommand<MeetingRoomView>(
            "call_restriction_timer",
            AddToEndSingleTagStrategy::class.java
        ) {
        override fun apply(view: MeetingRoomView) {
            view.showCallRestrictionTimer()
        }
    }

    override fun hideCallRestrictionTimer() {
        val command = HideCallRestrictionTimerCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideCallRestrictionTimer()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Same tag as the show command; storing this removes a stored show.
     */
    inner class HideCallRestrictionTimerCommand():
        ViewCommand<MeetingRoomView>(
            "call_restriction_timer",
            AddToEndSingleTagStrategy::class.java
        ) {
        override fun apply(view: MeetingRoomView) {
            view.hideCallRestrictionTimer()
        }
    }

    override fun updateCallRestrictionTimer(data: CallRestrictionTimerData) {
        val command = UpdateCallRestrictionTimerCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.updateCallRestrictionTimer(data)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Its tag is the method name and its strategy is one-execution, so it is not affected by the
     * timer's show and hide.
     */
    inner class UpdateCallRestrictionTimerCommand(val data: CallRestrictionTimerData):
        ViewCommand<MeetingRoomView>(
            "updateCallRestrictionTimer",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MeetingRoomView) {
            view.updateCallRestrictionTimer(data)
        }
    }

    override fun showConfirmationCloseRoom() {
        val command = ShowConfirmationCloseRoomCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showConfirmationCloseRoom()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowConfirmationCloseRoomCommand(): ViewCommand<MeetingRoomView>(
        "showConfirmationCloseRoom",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showConfirmationCloseRoom()
        }
    }

    override fun showConfirmationCloseRoomForEveryone() {
        val command = ShowConfirmationCloseRoomForEveryoneCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showConfirmationCloseRoomForEveryone()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowConfirmationCloseRoomForEveryoneCommand(): ViewCommand<MeetingRoomView>(
        "showConfirmationCloseRoomForEveryone",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showConfirmationCloseRoomForEveryone()
        }
    }

    override fun showChooseCloseRoom() {
        val command = ShowChooseCloseRoomCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showChooseCloseRoom()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowChooseCloseRoomCommand(): ViewCommand<MeetingRoomView>(
        "showChooseCloseRoom",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showChooseCloseRoom()
        }
    }

    /**
     * The nullable message is forwarded unchanged to each view.
     */
    override fun showFinishCallError(message: String?) {
        val command = ShowFinishCallErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFinishCallError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the message until delivery; removed after the first replay.
     */
    inner class ShowFinishCallErrorCommand(val message: String?): ViewCommand<MeetingRoomView>(
        "showFinishCallError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showFinishCallError(message)
        }
    }

    override fun showCameraOffForSettings() {
        val command = ShowCameraOffForSettingsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCameraOffForSettings()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowCameraOffForSettingsCommand(): ViewCommand<MeetingRoomView>(
        "showCameraOffForSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showCameraOffForSettings()
        }
    }

    override fun showCameraOnForSettings(cameraPosition: CameraPosition) {
        val command = ShowCameraOnForSettingsCommand(cameraPosition)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCameraOnForSettings(cameraPosition)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the camera position for a deferred delivery.
     */
    inner class ShowCameraOnForSettingsCommand(val cameraPosition: CameraPosition): ViewCommand<MeetingRoomView>(
        "showCameraOnForSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showCameraOnForSettings(cameraPosition)
        }
    }

    override fun showCameraPositionChangedForSettings(cameraPosition: CameraPosition) {
        val command = ShowCameraPositionChangedForSettingsCommand(cameraPosition)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCameraPositionChangedForSettings(cameraPosition)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each call creates its own stored command, so several position changes made while detached
     * are all replayed.
     */
    inner class ShowCameraPositionChangedForSettingsCommand(val cameraPosition: CameraPosition): ViewCommand<MeetingRoomView>(
        "showCameraPositionChangedForSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showCameraPositionChangedForSettings(cameraPosition)
        }
    }

    override fun showCameraEnabledForSettings() {
        val command = ShowCameraEnabledForSettingsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCameraEnabledForSettings()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowCameraEnabledForSettingsCommand(): ViewCommand<MeetingRoomView>(
        "showCameraEnabledForSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showCameraEnabledForSettings()
        }
    }

    override fun showCameraDisabledForSettings() {
        val command = ShowCameraDisabledForSettingsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCameraDisabledForSettings()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowCameraDisabledForSettingsCommand(): ViewCommand<MeetingRoomView>(
        "showCameraDisabledForSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showCameraDisabledForSettings()
        }
    }

    /**
     * Single-entry flow: the new command replaces the stored one of the same class and stays after
     * delivery.
     */
    override fun updateWaitingRoom(meetingRoomData: MeetingRoomData) {
        val command = UpdateWaitingRoomCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.updateWaitingRoom(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only one instance of this class is ever kept in the state.
     */
    inner class UpdateWaitingRoomCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "updateWaitingRoom",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.updateWaitingRoom(meetingRoomData)
        }
    }

    /**
     * All three values are captured; a null tariff plan is stored and replayed as null.
     */
    override fun showMediaSettings(
        roomAlias: String,
        roomUser: User,
        currentTariffPlan: TariffPlan?
    ) {
        val command = ShowMediaSettingsCommand(roomAlias, roomUser, currentTariffPlan)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMediaSettings(roomAlias, roomUser, currentTariffPlan)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowMediaSettingsCommand(
        val roomAlias: String,
        val roomUser: User,
        val currentTariffPlan: TariffPlan?
    ): ViewCommand<MeetingRoomView>(
        "showMediaSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showMediaSettings(roomAlias, roomUser, currentTariffPlan)
        }
    }

    override fun showParticipants(meetingRoomData: MeetingRoomData) {
        val command = ShowParticipantsCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showParticipants(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Single-entry by class, so the newest participants data wins.
     */
    inner class ShowParticipantsCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showParticipants",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showParticipants(meetingRoomData)
        }
    }

    override fun showFullscreenParticipant(meetingRoomData: MeetingRoomData) {
        val command = ShowFullscreenParticipantCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFullscreenParticipant(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses the fullscreen_participant tag rather than the method name, so it pairs with
     * HideFullscreenParticipantCommand.
     */
    inner class ShowFullscreenParticipantCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "fullscreen_participant",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showFullscreenParticipant(meetingRoomData)
        }
    }

    override fun hideFullscreenParticipant(meetingRoomData: MeetingRoomData) {
        val command = HideFullscreenParticipantCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideFullscreenParticipant(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Same tag as the show command; storing it drops a stored show.
     */
    inner class HideFullscreenParticipantCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "fullscreen_participant",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideFullscreenParticipant(meetingRoomData)
        }
    }

    override fun showConferenceNotification(roomType: RoomType?) {
        val command = ShowConferenceNotificationCommand(roomType)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showConferenceNotification(roomType)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowConferenceNotificationCommand(
        val roomType: RoomType?
    ): ViewCommand<MeetingRoomView>(
        "showConferenceNotification",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showConferenceNotification(roomType)
        }
    }

    override fun showSessionStarting() {
        val command = ShowSessionStartingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSessionStarting()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The session_status tag is shared by five command classes, so storing this one removes
     * whichever of them was stored.
     */
    inner class ShowSessionStartingCommand(): ViewCommand<MeetingRoomView>(
        "session_status",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showSessionStarting()
        }
    }

    override fun showSessionStarted() {
        val command = ShowSessionStartedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSessionStarted()
        }

        viewCommands.afterApply(command)
    }

    /**
     * In the session_status group; replaces a stored error or starting command.
     */
    inner class ShowSessionStartedCommand(): ViewCommand<MeetingRoomView>(
        "session_status",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showSessionStarted()
        }
    }

    override fun showSessionRestarting() {
        val command = ShowSessionRestartingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSessionRestarting()
        }

        viewCommands.afterApply(command)
    }

    /**
     * In the session_status group; only the newest status is replayed.
     */
    inner class ShowSessionRestartingCommand(): ViewCommand<MeetingRoomView>(
        "session_status",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showSessionRestarting()
        }
    }

    override fun showChannelError(error: ChannelError) {
        val command = ShowChannelErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showChannelError(error)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Shares the session_status tag, so a later status command removes this error from replay.
     */
    inner class ShowChannelErrorCommand(
        val error: ChannelError
    ): ViewCommand<MeetingRoomView>(
        "session_status",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showChannelError(error)
        }
    }

    override fun showSessionConnectionError(
        error: String?,
        cause: SessionConnectionErrorCause
    ) {
        val command = ShowSessionConnectionErrorCommand(error, cause)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSessionConnectionError(error, cause)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Both values are kept for replay, but only until another session_status command replaces this
     * one.
     */
    inner class ShowSessionConnectionErrorCommand(
        val error: String?,
        val cause: SessionConnectionErrorCause
    ): ViewCommand<MeetingRoomView>(
        "session_status",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showSessionConnectionError(error, cause)
        }
    }

    override fun showFeedback(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo) {
        val command = ShowFeedbackCommand(feedbackMeetingRoomInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFeedback(feedbackMeetingRoomInfo)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowFeedbackCommand(
        val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo
    ): ViewCommand<MeetingRoomView>(
        "showFeedback",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showFeedback(feedbackMeetingRoomInfo)
        }
    }

    override fun showUserInfoInput(roomAlias: String) {
        val command = ShowUserInfoInputCommand(roomAlias)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUserInfoInput(roomAlias)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowUserInfoInputCommand(
        val roomAlias: String
    ): ViewCommand<MeetingRoomView>(
        "showUserInfoInput",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showUserInfoInput(roomAlias)
        }
    }

    /**
     * One-execution with no arguments; a pending check is delivered once.
     */
    override fun checkBluetoothPermission() {
        val command = CheckBluetoothPermissionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.checkBluetoothPermission()
        }

        viewCommands.afterApply(command)
    }

    inner class CheckBluetoothPermissionCommand(
    ): ViewCommand<MeetingRoomView>(
        "checkBluetoothPermission",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.checkBluetoothPermission()
        }
    }

    override fun showRoomInfo(meetingRoomData: MeetingRoomData) {
        val command = ShowRoomInfoCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRoomInfo(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Single-entry by class; every attach gets the latest room info.
     */
    inner class ShowRoomInfoCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showRoomInfo",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showRoomInfo(meetingRoomData)
        }
    }

    override fun showRoomControls(meetingRoomData: MeetingRoomData) {
        val command = ShowRoomControlsCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRoomControls(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowRoomControlsCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showRoomControls",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showRoomControls(meetingRoomData)
        }
    }

    override fun showRoomMenu(meetingRoomData: MeetingRoomData) {
        val command = ShowRoomMenuCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRoomMenu(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * One-execution, unlike UpdateRoomMenuCommand, so an open is replayed at most once.
     */
    inner class ShowRoomMenuCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showRoomMenu",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showRoomMenu(meetingRoomData)
        }
    }

    override fun updateRoomMenu(meetingRoomData: MeetingRoomData) {
        val command = UpdateRoomMenuCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.updateRoomMenu(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Single-entry by class; the stored update persists after delivery.
     */
    inner class UpdateRoomMenuCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "updateRoomMenu",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.updateRoomMenu(meetingRoomData)
        }
    }

    override fun showRoomRecorderState(meetingRoomData: MeetingRoomData) {
        val command = ShowRoomRecorderStateCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showRoomRecorderState(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Persists in the state and is re-applied on every attach.
     */
    inner class ShowRoomRecorderStateCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showRoomRecorderState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showRoomRecorderState(meetingRoomData)
        }
    }

    override fun showLocalUserMovedToRoomMessage(meetingRoomData: MeetingRoomData) {
        val command = ShowLocalUserMovedToRoomMessageCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLocalUserMovedToRoomMessage(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowLocalUserMovedToRoomMessageCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showLocalUserMovedToRoomMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showLocalUserMovedToRoomMessage(meetingRoomData)
        }
    }

    override fun showLocalUserNameChangedMessage(name: String) {
        val command = ShowLocalUserNameChangedMessageCommand(name)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLocalUserNameChangedMessage(name)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowLocalUserNameChangedMessageCommand(
        val name: String
    ): ViewCommand<MeetingRoomView>(
        "showLocalUserNameChangedMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showLocalUserNameChangedMessage(name)
        }
    }

    override fun showScreenSharingAvailability(meetingRoomData: MeetingRoomData) {
        val command = ShowScreenSharingAvailabilityCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showScreenSharingAvailability(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Single-entry; replaced by the next availability call.
     */
    inner class ShowScreenSharingAvailabilityCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showScreenSharingAvailability",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showScreenSharingAvailability(meetingRoomData)
        }
    }

    override fun showScreenSharingPermissionIsMissingMessage() {
        val command = ShowScreenSharingPermissionIsMissingMessageCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showScreenSharingPermissionIsMissingMessage()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowScreenSharingPermissionIsMissingMessageCommand(
    ): ViewCommand<MeetingRoomView>(
        "showScreenSharingPermissionIsMissingMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showScreenSharingPermissionIsMissingMessage()
        }
    }

    override fun startScreenSharing() {
        val command = StartScreenSharingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.startScreenSharing()
        }

        viewCommands.afterApply(command)
    }

    /**
     * One-execution; it does not replace a pending stop.
     */
    inner class StartScreenSharingCommand(
    ): ViewCommand<MeetingRoomView>(
        "startScreenSharing",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.startScreenSharing()
        }
    }

    override fun stopScreenSharing(cause: StopScreenSharingCause?) {
        val command = StopScreenSharingCommand(cause)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.stopScreenSharing(cause)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the nullable cause until delivery.
     */
    inner class StopScreenSharingCommand(
        val cause: StopScreenSharingCause?
    ): ViewCommand<MeetingRoomView>(
        "stopScreenSharing",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.stopScreenSharing(cause)
        }
    }

    override fun showScreenSharingControls() {
        val command = ShowScreenSharingControlsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showScreenSharingControls()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowScreenSharingControlsCommand(
    ): ViewCommand<MeetingRoomView>(
        "showScreenSharingControls",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showScreenSharingControls()
        }
    }

    override fun showWebinarDescription(meetingRoomData: MeetingRoomData) {
        val command = ShowWebinarDescriptionCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showWebinarDescription(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses the webinar_description tag shared with HideWebinarDescriptionCommand.
     */
    inner class ShowWebinarDescriptionCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "webinar_description",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showWebinarDescription(meetingRoomData)
        }
    }

    override fun hideWebinarDescription() {
        val command = HideWebinarDescriptionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideWebinarDescription()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Same tag as the show command; storing it removes a stored show.
     */
    inner class HideWebinarDescriptionCommand(): ViewCommand<MeetingRoomView>(
        "webinar_description",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideWebinarDescription()
        }
    }

    override fun showChooseWebinarRole() {
        val command = ShowChooseWebinarRoleCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showChooseWebinarRole()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowChooseWebinarRoleCommand(): ViewCommand<MeetingRoomView>(
        "showChooseWebinarRole",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showChooseWebinarRole()
        }
    }

    override fun hideChooseWebinarRole() {
        val command = HideChooseWebinarRoleCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.hideChooseWebinarRole()
        }

        viewCommands.afterApply(command)
    }

    inner class HideChooseWebinarRoleCommand(): ViewCommand<MeetingRoomView>(
        "hideChooseWebinarRole",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.hideChooseWebinarRole()
        }
    }

    override fun showSettings(data: MeetingRoomSettingsSharedData) {
        val command = ShowSettingsCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSettings(data)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Keeps the settings data until a view attaches.
     */
    inner class ShowSettingsCommand(
        val data: MeetingRoomSettingsSharedData
    ): ViewCommand<MeetingRoomView>(
        "showSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showSettings(data)
        }
    }

    override fun showAudioSettings() {
        val command = ShowAudioSettingsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAudioSettings()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowAudioSettingsCommand(): ViewCommand<MeetingRoomView>(
        "showAudioSettings",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showAudioSettings()
        }
    }

    override fun showSupport(roomUrl: String?) {
        val command = ShowSupportCommand(roomUrl)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSupport(roomUrl)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowSupportCommand(
        val roomUrl: String?
    ): ViewCommand<MeetingRoomView>(
        "showSupport",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showSupport(roomUrl)
        }
    }

    override fun showCurrentAudioRoute(meetingRoomData: MeetingRoomData) {
        val command = ShowCurrentAudioRouteCommand(meetingRoomData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCurrentAudioRoute(meetingRoomData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Single-entry by class; only the latest audio route is replayed.
     */
    inner class ShowCurrentAudioRouteCommand(
        val meetingRoomData: MeetingRoomData
    ): ViewCommand<MeetingRoomView>(
        "showCurrentAudioRoute",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showCurrentAudioRoute(meetingRoomData)
        }
    }

    /**
     * If no view is attached, the close stays queued and runs on the next attach.
     */
    override fun closeRoom() {
        val command = CloseRoomCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.closeRoom()
        }

        viewCommands.afterApply(command)
    }

    /**
     * One-execution, so a re-attached view is not closed a second time.
     */
    inner class CloseRoomCommand(): ViewCommand<MeetingRoomView>(
        "closeRoom",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.closeRoom()
        }
    }

    /**
     * One-execution flow with no arguments.
     */
    override fun showUnsupportedSdkVersionScreen() {
        val command = ShowUnsupportedSdkVersionScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUnsupportedSdkVersionScreen()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Removed from the state after its first delivery.
     */
    inner class ShowUnsupportedSdkVersionScreenCommand():
        ViewCommand<MeetingRoomView>(
        "showUnsupportedSdkVersionScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MeetingRoomView) {
            view.showUnsupportedSdkVersionScreen()
        }
    }

}

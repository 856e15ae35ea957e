/*
 * Stands between the presenter and any attached SpeakerInviteEventView, forwarding each call and
 * queueing it for views that attach later. Every method follows one pattern: build a command, let
 * its strategy adjust the queue, stop if no view is attached, call each view, then let the
 * strategy clean up. Commands keep their arguments so they can be replayed through apply. The two
 * activation commands share the tag activate_speaker, and all others use their method name with
 * one-shot delivery.
 */
package space.melnotia.app.events.component.speaker_invite

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `SpeakerInviteEventView$$State` :
    MvpViewState<SpeakerInviteEventView>(),
    SpeakerInviteEventView {

    override fun showAuthorization() {
        val command = ShowAuthorizationCommand()
        // The strategy sees the command before any view does. A one-shot command is added to the
        // queue here.
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued and reaches the next view that attaches.
        if (hasNotView()) return

        // Views attached now are called directly, not through the command.
        views.forEach { it.showAuthorization() }

        // For a one-shot command this removes it from the queue, so it is delivered only once.
        viewCommands.afterApply(command)
    }

    /**
     * The name and strategy class passed to the base constructor control how this command is
     * queued and matched.
     */
    inner class ShowAuthorizationCommand : ViewCommand<SpeakerInviteEventView>(
        "showAuthorization",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Used when a queued command is replayed to a view that attaches later.
         */
        override fun apply(view: SpeakerInviteEventView) {
            view.showAuthorization()
        }
    }

    override fun showUnauthorizedWarning() {
        val command = ShowUnauthorizedWarningCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showUnauthorizedWarning() }

        viewCommands.afterApply(command)
    }

    inner class ShowUnauthorizedWarningCommand : ViewCommand<SpeakerInviteEventView>(
        "showUnauthorizedWarning",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showUnauthorizedWarning()
        }
    }

    override fun showChangeRoomConfirmation() {
        val command = ShowChangeRoomConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showChangeRoomConfirmation() }

        viewCommands.afterApply(command)
    }

    inner class ShowChangeRoomConfirmationCommand : ViewCommand<SpeakerInviteEventView>(
        "showChangeRoomConfirmation",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showChangeRoomConfirmation()
        }
    }

    override fun showCloseRoomConfirmation() {
        val command = ShowCloseRoomConfirmationCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showCloseRoomConfirmation() }

        viewCommands.afterApply(command)
    }

    inner class ShowCloseRoomConfirmationCommand : ViewCommand<SpeakerInviteEventView>(
        "showCloseRoomConfirmation",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showCloseRoomConfirmation()
        }
    }

    override fun showSpeakerInvite() {
        val command = ShowSpeakerInviteCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSpeakerInvite() }

        viewCommands.afterApply(command)
    }

    inner class ShowSpeakerInviteCommand : ViewCommand<SpeakerInviteEventView>(
        "showSpeakerInvite",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showSpeakerInvite()
        }
    }

    override fun startActivateSpeakerInvite() {
        // Queued under activate_speaker. This drops any queued start or end command with that tag,
        // so a view attaching later sees only the latest indicator state.
        val command = StartActivateSpeakerInviteCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.startActivateSpeakerInvite() }

        viewCommands.afterApply(command)
    }

    /**
     * The tag string equals ACTIVATE_SPEAKER_TAG in the view interface. It must match for the
     * start and end calls to replace each other.
     */
    inner class StartActivateSpeakerInviteCommand : ViewCommand<SpeakerInviteEventView>(
        "activate_speaker",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.startActivateSpeakerInvite()
        }
    }

    override fun endActivateSpeakerInvite() {
        val command = EndActivateSpeakerInviteCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.endActivateSpeakerInvite() }

        // This strategy keeps the command after delivery, so it stays queued until the next start
        // call replaces it.
        viewCommands.afterApply(command)
    }

    inner class EndActivateSpeakerInviteCommand : ViewCommand<SpeakerInviteEventView>(
        "activate_speaker",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.endActivateSpeakerInvite()
        }
    }

    override fun showActivateSpeakerInviteSuccess(roomAlias: String) {
        // The alias is captured in the command, so a view attaching later gets the same value.
        val command = ShowActivateSpeakerInviteSuccessCommand(roomAlias)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showActivateSpeakerInviteSuccess(roomAlias) }

        viewCommands.afterApply(command)
    }

    inner class ShowActivateSpeakerInviteSuccessCommand(
        val roomAlias: String
    ) : ViewCommand<SpeakerInviteEventView>(
        "showActivateSpeakerInviteSuccess",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showActivateSpeakerInviteSuccess(roomAlias)
        }
    }

    override fun showActivateSpeakerInviteError(error: String) {
        // A queued error waits for the next attach if no view is present, then is dropped after
        // one delivery.
        val command = ShowActivateSpeakerInviteErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showActivateSpeakerInviteError(error) }

        viewCommands.afterApply(command)
    }

    inner class ShowActivateSpeakerInviteErrorCommand(
        val error: String
    ) : ViewCommand<SpeakerInviteEventView>(
        "showActivateSpeakerInviteError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showActivateSpeakerInviteError(error)
        }
    }

    override fun showEventCantBeHandled() {
        val command = ShowEventCantBeHandledCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showEventCantBeHandled() }

        viewCommands.afterApply(command)
    }

    inner class ShowEventCantBeHandledCommand : ViewCommand<SpeakerInviteEventView>(
        "showEventCantBeHandled",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.showEventCantBeHandled()
        }
    }

    override fun sendAnalyticsEvent(event: SpeakerInviteAnalyticsEvent) {
        // Analytics events go through the same one-shot queue, so one sent while no view is
        // attached is delivered when a view attaches.
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.sendAnalyticsEvent(event) }

        viewCommands.afterApply(command)
    }

    inner class SendAnalyticsEventCommand(
        val event: SpeakerInviteAnalyticsEvent
    ) : ViewCommand<SpeakerInviteEventView>(
        "sendAnalyticsEvent",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SpeakerInviteEventView) {
            view.sendAnalyticsEvent(event)
        }
    }
}

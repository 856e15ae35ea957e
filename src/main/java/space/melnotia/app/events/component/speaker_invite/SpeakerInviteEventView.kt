/*
 * Declares what the speaker invite presenter can ask of its screen. Prompts, results and analytics
 * are one-shot: each is delivered once and not repeated to a re-attached view. The activation
 * indicator calls share a tag, so only the latest of them is kept.
 */
package space.melnotia.app.events.component.speaker_invite

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.mvp.views.BaseView

interface SpeakerInviteEventView : BaseView {
    @OneExecution
    fun showAuthorization()

    @OneExecution
    fun showUnauthorizedWarning()

    @OneExecution
    fun showChangeRoomConfirmation()

    @OneExecution
    fun showCloseRoomConfirmation()

    @OneExecution
    fun showSpeakerInvite()

    /**
     * Sharing ACTIVATE_SPEAKER_TAG with endActivateSpeakerInvite means each replaces the other, so
     * a returning view sees only the current indicator state.
     */
    @StateStrategyType(tag = ACTIVATE_SPEAKER_TAG, value = AddToEndSingleTagStrategy::class)
    fun startActivateSpeakerInvite()

    @StateStrategyType(tag = ACTIVATE_SPEAKER_TAG, value = AddToEndSingleTagStrategy::class)
    fun endActivateSpeakerInvite()

    @OneExecution
    fun showActivateSpeakerInviteSuccess(roomAlias: String)

    @OneExecution
    fun showActivateSpeakerInviteError(error: String)

    @OneExecution
    fun showEventCantBeHandled()

    @OneExecution
    fun sendAnalyticsEvent(event: SpeakerInviteAnalyticsEvent)

    companion object {
        private const val ACTIVATE_SPEAKER_TAG = "activate_speaker"
    }
}

/*
 * One-off poll events: a continuation on/off flag and two data-free unknown or ended signals.
 */
package space.melnotia.chat_sdk.ui.ui.view_models.poll

sealed class PollScreenEvent {
    class UpdateContinuationAvailability(val isEnabled: Boolean) : PollScreenEvent()

    object UnknownPoll : PollScreenEvent()

    object PollEnded : PollScreenEvent()
}

/*
 * Each object names one server event by the fixed string it passes as eventName, such as
 * "poll-start" for a started poll. Because the class is sealed, a when over ApiEvent can list
 * every case without an else branch.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.events

sealed class ApiEvent(val eventName: String) {
    data object MessageAppendedEvent:ApiEvent("message")
    data object MessagePinnedEvent:ApiEvent("message-pinned")
    data object PollStartedEvent:ApiEvent("poll-start")
    data object PollVotesUpdatedEvent:ApiEvent("poll-votes-update")
    data object PollStoppedEvent:ApiEvent("poll-stop")
    data object SomeMessagesDeletedEvent:ApiEvent("delete-messages")
    data object AllMessagesDeletedEvent:ApiEvent("clean-channel-messages")
    data object UserUpdatedEvent:ApiEvent("user-update-profile")
    data object ChannelSettingsUpdatedEvent:ApiEvent("user-update-channel-settings")
}

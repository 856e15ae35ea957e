/*
 * Declares the callbacks a gateway listener can receive: connection lifecycle changes and decoded
 * chat events for messages, users, polls, pins and channel settings. Every method has an empty
 * default body, so an implementer overrides only the events it cares about and ignores the rest.
 * Each call passes the gateway that raised it, which lets one observer serve several gateways and
 * tell them apart.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageIdsInChannel
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageInChannel
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollVotingResult
import space.melnotia.chat_sdk.core_module.data.entities.users.User

interface InstantEventsObserver {

    fun onGatewayConnected(gateway: InstantEventsGateway) { }
    fun onGatewayReconnected(gateway: InstantEventsGateway) { }
    fun onGatewayDisconnected(gateway: InstantEventsGateway) { }
    /**
     * Only the failure callback carries an error value; the other lifecycle callbacks pass just
     * the gateway.
     */
    fun onGatewayFailed(gateway: InstantEventsGateway, error: InstantEventsGatewayError) { }

    fun onMessageAppended(gateway: InstantEventsGateway, message: MessageInChannel) { }
    fun onAllChannelMessagesDeleted(gateway: InstantEventsGateway, channelId: ChannelId) { }
    fun onMessagesDeleted(gateway: InstantEventsGateway, messageIds: MessageIdsInChannel) { }

    fun onUserUpdated(gateway: InstantEventsGateway, user: User) { }

    fun onPollStarted(gateway: InstantEventsGateway, poll: PollData) { }
    fun onPollStopped(gateway: InstantEventsGateway, poll: PollData) { }
    fun onPollVotesUpdated(gateway: InstantEventsGateway, pollVotingResult: PollVotingResult) { }

    fun onPinsUpdated(gateway: InstantEventsGateway, channelId: ChannelId) { }

    /**
     * The channel id and its new settings arrive as two separate arguments, not as one combined
     * object.
     */
    fun onChannelSettingsUpdated(gateway: InstantEventsGateway, id: ChannelId, settings: ChannelSettings) { }
}

package space.melnotia.chat_sdk.core_module.chat_core.channel

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState

/**
 * Both callbacks have empty default bodies, so an observer overrides only the ones it needs.
 */
interface ChannelObserver {
    /** Called when channel was updated, especially it's title or settings */
    fun channelReloaded(channel: Channel) {}

    /** Called when the channel's initialization state changes. */
    fun channelStateUpdated(channel: Channel, state: InitializationState) {}
}

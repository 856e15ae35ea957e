package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings

/**
 * Every callback has an empty default body, so an implementer overrides only the events it cares
 * about.
 */
internal interface ChannelsEventsObserver {
    fun joinedChannel(channelData: ChannelData) { }
    fun channelSettingsUpdated(id: ChannelId, settings: ChannelSettings) { }
}

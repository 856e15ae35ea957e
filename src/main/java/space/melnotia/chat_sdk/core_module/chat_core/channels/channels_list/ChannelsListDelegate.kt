package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list

/**
 * Receives notice when the channel list has been replaced from a new chat state.
 */
interface ChannelsListDelegate {
    /**
     * Все каналы пользователя перезагружены, и список каналов пункта [channelsList]
     * полностью обновлен
     */
    fun channelsListReloaded(channelsList: ChannelsList)
}

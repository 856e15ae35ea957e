package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list

import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListError
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem

/**
 * Channels the current user has joined or may join, plus joining and opening them.
 */
interface ChannelsList {
    /**
     * Присоединение к  каналу и получение канала
     */
    suspend fun channel(channelId: ChannelId): Channel

    /**
     * @param externalId Внешний идентификатор канала, соответствующего объекта в системе - владельце. Например: публикация, заказ, и т.п.
     */
    suspend fun channel(externalId: String): Result<Channel, ChannelsListError>

    /**
     * Присоединен ли данный пользователь к каналу
     */
    suspend fun isJoined(channelId: ChannelId): Boolean

    /**
     * Присоединение к каналу
     *
     * @param channelId Идентификатор канала в системе чата
     */
    suspend fun join(channelId: ChannelId): Result<Unit, ChannelsListError>

    /**
     * Присоединенные и доступные каналы пользователя
     */
    val channels: List<ChannelsListItem>

    /**
     * Создание нового канала
     */
    suspend fun createChannel(): Result<ChannelsListItem, ChannelsListError>

    /**
     * Установка делегата, который сразу будет вызван - [ChannelsListDelegate.channelsListReloaded]
     */
    var delegate: ChannelsListDelegate?
}

/*
 * Implements the channel list on top of ChannelsRepo. Chat state updates refill the joined and
 * available store and notify the delegate. Joins go to the repo by channel id or by external id,
 * and channel lookups build a new StockChannel that shares this object's coroutine scope and
 * repositories. Join checks read only that store, and only onChatStateUpdated refreshes it; repo
 * join results never do.
 */
package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list

import kotlinx.coroutines.CoroutineScope
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.channel.StockChannel
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.ChannelsRepo
import space.melnotia.chat_sdk.core_module.chat_core.chat_state.ChatStateObserver
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo.MessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo.PinnedMessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.PollsRepo
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListError
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem
import space.melnotia.chat_sdk.core_module.data.entities.chats.InitialChatData
import space.melnotia.chat_sdk.core_module.utils.debug.descriptions.StockChannelsListLogger

internal class StockChannelsList(
    private val coroutineScope: CoroutineScope,
    private val channelsRepo: ChannelsRepo,
    private val messagesRepo: MessagesRepo,
    private val pinnedMessagesRepo: PinnedMessagesRepo,
    private val pollsRepo: PollsRepo,
) : ChannelsList,
    ChatStateObserver {

    /**
     * Setting a non-null delegate calls channelsListReloaded at once, so the delegate sees the
     * current lists without waiting for the next state update.
     */
    override var delegate: ChannelsListDelegate? = null
        set(value) {
            field = value
            value?.channelsListReloaded(this)
        }

    private val logger = StockChannelsListLogger(this)

    private val channelsByStatus = ChannelsByStatus()

    /**
     * Joining is a no-op when the channel is already joined. Nothing is cached, so two calls give
     * two separate channel instances.
     */
    override suspend fun channel(channelId: ChannelId): Channel {
        val result = join(channelId)
        if (result is Failure) {
            TODO("to consider how to handle this error")
        }
        return initChannel(channelId)
    }

    override suspend fun channel(externalId: String): Result<Channel, ChannelsListError> {
        // A joined item with a matching external id is reused without a repo call; the first match
        // wins.
        val internalChannelReference = channelsByStatus.joined.find { it.externalId == externalId }
        if (internalChannelReference != null) {
            return Success(initChannel(internalChannelReference.id))
        }

        // Not joined yet: resolve the external id by joining through the repo
        val joinWithNameResult = channelsRepo.join(externalId)
        // On success, the item returned by the repo supplies the internal id. On failure, its
        // exception is wrapped in ChannelsListError.Unknown.
        if (joinWithNameResult is Success) {
            logger.logExternalChannelIdResolvedSuccessfully(externalId, joinWithNameResult.value)
            return Success(initChannel(joinWithNameResult.value.id))
        } else {
            logger.logExternalChannelIdResolvingFailed(externalId, (joinWithNameResult as Failure).error)
            return Failure(ChannelsListError.Unknown(joinWithNameResult.error.exception))
        }
    }

    override suspend fun createChannel(): Result<ChannelsListItem, ChannelsListError> {
        return Failure(ChannelsListError.NotImplemented)
    }

    /**
     * Answers from the joined list alone, so it stays false until onChatStateUpdated puts the
     * channel there.
     */
    override suspend fun isJoined(channelId: ChannelId): Boolean {
        return channelsByStatus.joined.any { it.id == channelId }
    }

    /**
     * If already joined, this returns Success with no repo call. If the channel is in the
     * available list, it is joined through the repo. Any other id fails with UnknownChannel
     * without contacting the repo.
     */
    override suspend fun join(channelId: ChannelId): Result<Unit, ChannelsListError> {
        if (isJoined(channelId)) {
            logger.logChannelIsAlreadyJoined(channelId)
            return Success(Unit)
        }
        val channelItem = channelsByStatus.available.find { it.id == channelId }
        if (channelItem != null) {
            logger.logJoiningChannel(channelId)
            return when (val result = channelsRepo.join(channelItem)) {
                is Success -> {
                    logger.logChannelJoinedSuccessfully(channelId)
                    Success(Unit)
                }

                is Failure -> {
                    logger.logChannelJoiningFailed(channelId, result.error)
                    Failure(ChannelsListError.Unknown(result.error.exception))
                }
            }
        } else {
            logger.logChannelJoiningFailedCauseUnknownChannel(channelId)
            return Failure(ChannelsListError.UnknownChannel)
        }
    }

    /**
     * Builds a new list on every read, with joined items first and then available ones; an id
     * present in both lists appears twice.
     */
    override val channels: List<ChannelsListItem>
        get() = channelsByStatus.joined + channelsByStatus.available

    /**
     * Joined items are converted from state.channels, and available ones are taken from
     * state.publics as given. The delegate is notified after the reset, so it reads the new lists.
     */
    override fun onChatStateUpdated(state: InitialChatData) {
        val joinedChannelsItems = state.channels
            .map { it.convertToChannelListItem() }
        channelsByStatus.resetDataTo(
            joined = joinedChannelsItems,
            available = state.publics
        )
        delegate?.channelsListReloaded(this)
    }

    private fun initChannel(channelId: ChannelId): Channel {
        return StockChannel(
            coroutineScope = coroutineScope,
            channelId = channelId,
            channelsRepo = channelsRepo,
            messagesRepo = messagesRepo,
            pinnedMessagesRepo = pinnedMessagesRepo,
            pollsRepo = pollsRepo
        )
    }
}

/**
 * Only id, externalId and title are carried over.
 */
private fun ChannelData.convertToChannelListItem() =
    ChannelsListItem(id, externalId, title)

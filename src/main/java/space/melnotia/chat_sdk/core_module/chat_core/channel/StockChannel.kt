/*
 * Implements Channel by building one messages, pins and polls list for the channel ID on the
 * shared coroutine scope and observing all three. Each list state change triggers a recompute: the
 * channel is READY when all three lists report READY, otherwise INITIALIZING. Observers are told
 * only when that value actually differs. The title is held locally and announced through
 * channelReloaded, while settings are read from the channels repo on each access.
 */
package space.melnotia.chat_sdk.core_module.chat_core.channel

import kotlinx.coroutines.CoroutineScope
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.ChannelsRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list.MessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list.MessagesListObserver
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list.StockMessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo.MessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list.PinnedMessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list.PinnedMessagesListObserver
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list.StockPinnedMessagesList
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo.PinnedMessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsListObserver
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.StockPollsList
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.PollsRepo
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

@Suppress("TooManyFunctions")
internal class StockChannel(
    private val coroutineScope: CoroutineScope,

    channelId: ChannelId,
    private val channelsRepo: ChannelsRepo,
    messagesRepo: MessagesRepo,
    pinnedMessagesRepo: PinnedMessagesRepo,
    pollsRepo: PollsRepo,
) : Channel, MessagesListObserver, PinnedMessagesListObserver, PollsListObserver {

    /**
     * Every ChannelObserver callback from this class goes through this notifier.
     */
    private val observers = OutsideSdkMainThreadObserverNotifier<ChannelObserver>()
    /**
     * Returned by title until updateSettings is first called.
     */
    private var currentTitle: String = "NA"
    /**
     * Nothing in the constructor recomputes this, so it stays INITIALIZING until some list reports
     * a state change.
     */
    private var currentState: InitializationState = InitializationState.INITIALIZING

    override val id: ChannelId = channelId
    /**
     * Not cached: each read goes to the repo.
     */
    override val settings: ChannelSettings?
        get() = channelsRepo.getChannelSettings(id)

    override val title: String get() = currentTitle

    /**
     * Each list gets the same scope and channel ID; only the messages list also gets the channels
     * repo.
     */
    override val messages: MessagesList =
        StockMessagesList(coroutineScope, channelId, messagesRepo, channelsRepo)
    override val pins: PinnedMessagesList =
        StockPinnedMessagesList(coroutineScope, channelId, pinnedMessagesRepo)
    override val polls: PollsList =
        StockPollsList(coroutineScope, channelId, pollsRepo)
    override val state: InitializationState
        get() = currentState

    private fun setState(value: InitializationState) {
        // Compared before the assignment so repeats stay silent, e.g. INITIALIZING to INITIALIZING
        // notifies nobody and INITIALIZING to READY notifies once.
        val notify = value != currentState
        currentState = value
        if (notify) observers.notify { it.channelStateUpdated(this, value) }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the three list
     * properties or it would subscribe to null lists.
     */
    init {
        messages.subscribe(this)
        pins.subscribe(this)
        polls.subscribe(this)
    }

    /**
     * Detaches only from the lists; ChannelObserver subscribers stay registered and currentState
     * keeps its last value.
     */
    override fun destroy() {
        messages.unsubscribe(this)
        pins.unsubscribe(this)
        polls.unsubscribe(this)
    }

    override fun subscribe(observer: ChannelObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: ChannelObserver) {
        observers.remove(observer)
    }

    /**
     * Notifies on every call, even with an unchanged title, unlike state changes.
     */
    override fun updateSettings(title: String) {
        this.currentTitle = title
        observers.notify { it.channelReloaded(this) }
    }

    override fun onMessagesListStateUpdated(messagesList: MessagesList, state: InitializationState) {
        refreshState()
    }

    /**
     * This overload takes a PinnedMessagesList despite the shared name, so it handles pin list
     * state changes.
     */
    override fun onMessagesListStateUpdated(messagesList: PinnedMessagesList, state: InitializationState) {
        refreshState()
    }

    override fun onPollsListStateUpdated(pollsList: PollsList, state: InitializationState) {
        refreshState()
    }

    /** The channel is ready only when messages, pins and polls are all ready. */
    private fun refreshState() {
        // Reads each list's current state rather than the callback argument. With messages READY,
        // pins READY and polls INITIALIZING, the result is INITIALIZING. A later polls READY makes
        // it READY, and any list dropping back reverts it.
        setState(
            if (messages.state == InitializationState.READY
                && pins.state == InitializationState.READY
                && polls.state == InitializationState.READY
            ) InitializationState.READY else InitializationState.INITIALIZING
        )
    }
}

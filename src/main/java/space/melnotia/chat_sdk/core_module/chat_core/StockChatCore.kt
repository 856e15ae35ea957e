/*
 * Builds and wires one chat session. A REST gateway is made from the authenticator, then an
 * auto-connecting instant events gateway, then the state, user, message, pinned-message, poll and
 * channel components, each subscribed to its event sources as it is constructed. Every component
 * shares one coroutine scope on SDKDispatchers.mainSdk. Callers get an instance through
 * Factory.create, call connect to start the event gateway, and call destroy to cancel the work and
 * disconnect.
 */
package space.melnotia.chat_sdk.core_module.chat_core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.chat_core.auth.password.PasswordAuthenticator
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list.ChannelsList
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_list.StockChannelsList
import space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo.StockChannelsRepo
import space.melnotia.chat_sdk.core_module.chat_core.chat_state.ChatStateRepo
import space.melnotia.chat_sdk.core_module.chat_core.chat_state.StockChatStateRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo.StockMessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo.StockPinnedMessagesRepo
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_repo.StockPollsRepo
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.StockUsersList
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.core_module.data.entities.auth.AppId
import space.melnotia.chat_sdk.core_module.di.RestGatewayServicesProvider
import space.melnotia.chat_sdk.core_module.instant_events_gateway.AutoConnectingInstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.utils.dispatchers.SDKDispatchers

/**
 * The constructor is private, so instances come only from Factory.create.
 */
class StockChatCore private constructor(private val appId: AppId, authenticator: Authenticator) : ChatCore {

    /**
     * This scope is passed to most components built below, so destroy cancels their work along
     * with this class's.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SDKDispatchers.mainSdk)

    private val restGateway: RestGateway = RestGatewayServicesProvider.createRestGateway(authenticator)
    /**
     * The gateway must be declared before the repos, because Kotlin runs property initializers in
     * order and each repo's `also` block subscribes to it.
     */
    private val instantEventsGateway: InstantEventsGateway = createInstantEventsGateway()

    private val chatStatesRepo: ChatStateRepo = createChatStateRepo().also {
        instantEventsGateway.subscribe(it)
    }
    /**
     * This must come before messagesRepo, because createMessagesRepo reads `users`, which returns
     * this field.
     */
    private val concreteUsersList: StockUsersList = createUsersList().also {
        instantEventsGateway.subscribe(it)
    }
    private val messagesRepo: StockMessagesRepo = createMessagesRepo().also {
        instantEventsGateway.subscribe(it)
    }
    private val pinnedMessagesRepo: StockPinnedMessagesRepo = createPinnedMessagesRepo().also {
        instantEventsGateway.subscribe(it)
    }
    private val pollsRepo: StockPollsRepo = createPollsRepo().also {
        instantEventsGateway.subscribe(it)
    }
    /**
     * This comes after pollsRepo because it subscribes pollsRepo to itself, so poll updates can
     * flow from channel data; it also listens to both the event gateway and chat state.
     */
    private val channelsRepo: StockChannelsRepo = createChannelsRepo().also {
        instantEventsGateway.subscribe(it)
        chatStatesRepo.subscribe(it)
        it.subscribe(pollsRepo)
    }
    /**
     * It is declared last because createChannelsList reads the four repos above, which must
     * already be set.
     */
    private val concreteChannelsList: StockChannelsList = createChannelsList().also {
        chatStatesRepo.subscribe(it)
    }

    class Factory {
        companion object {

            /**
             * This overload wraps the raw string in AppId and keeps the caller's authenticator.
             */
            fun create(appId: String, authenticator: Authenticator): ChatCore =
                create(AppId(appId), authenticator)

            /**
             * This overload uses one AppId for both the core and the PasswordAuthenticator, so
             * they cannot disagree.
             */
            fun create(appId: String, username: String, password: String): ChatCore {
                val appIdEntity = AppId(appId)
                return create(
                    appIdEntity,
                    PasswordAuthenticator(
                        appId = appIdEntity,
                        username = username,
                        password = password
                    )
                )
            }

            private fun create(appId: AppId, authenticator: Authenticator): ChatCore =
                StockChatCore(appId, authenticator)
        }

    }

    override val channels: ChannelsList
        get() = concreteChannelsList

    override val users: UsersList
        get() = concreteUsersList

    override fun connect() {
        // The connect runs in the shared scope, so this call returns at once and destroy can
        // cancel it.
        coroutineScope.launch {
            instantEventsGateway.connect()
        }
    }

    override fun destroy() {
        // Only the children are cancelled here, such as a pending connect, so the scope stays
        // active and the disconnect below can still be launched; cancelling the scope first would
        // stop that coroutine before it ran.
        coroutineScope.coroutineContext.cancelChildren()
        coroutineScope.launch {
            instantEventsGateway.disconnect()
            // The scope is cancelled only after the disconnect finishes, and it takes no new work
            // after that.
            coroutineScope.cancel()
        }
    }

    private fun createChannelsList() = StockChannelsList(
        coroutineScope = coroutineScope,
        channelsRepo = channelsRepo,
        messagesRepo = messagesRepo,
        pinnedMessagesRepo = pinnedMessagesRepo,
        pollsRepo = pollsRepo
    )

    private fun createUsersList() = StockUsersList(
        coroutineScope = coroutineScope,
        restGateway = restGateway
    )

    private fun createChannelsRepo() = StockChannelsRepo(restGateway = restGateway)

    /**
     * This receives the public `users` view, which is the same StockUsersList created earlier.
     */
    private fun createMessagesRepo() = StockMessagesRepo(
        restGateway = restGateway,
        usersList = users
    )

    private fun createPinnedMessagesRepo() = StockPinnedMessagesRepo(
        coroutineScope = coroutineScope,
        restGateway = restGateway
    )

    private fun createPollsRepo() = StockPollsRepo(restGateway = restGateway)

    private fun createChatStateRepo() = StockChatStateRepo(
        coroutineScope = coroutineScope,
        restGateway = restGateway
    )

    private fun createInstantEventsGateway() = AutoConnectingInstantEventsGateway(
        coroutineScope = coroutineScope,
        restGateway = restGateway,
        appId = appId
    )

}

/*
 * Builds and tears down a chat SDK session for one space and room. initChat checks the space's
 * chat token and id, then builds an ExternalAuthenticator whose user token comes from
 * ChatRepository. It then creates the ChatCore and a download manager, and resolves the room's
 * channel, retrying until that succeeds. A resolved channel is pushed its current state and
 * subscribed to one shared observer; reaching READY emits ChatInitializationEvent.Ready into the
 * flow returned by subscribeToChatInitializationEvents. The core, channel and download manager are
 * kept between calls: disposeChat destroys and nulls them, and initChat replaces them without
 * destroying earlier instances.
 */
package space.melnotia.app.mvp.models.chat

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.network.entities.response.chat.ChatUserTokenResponse
import space.melnotia.app.data.repositories.chat.ChatRepository
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logError
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.chat_sdk.core_module.chat_core.ChatCore
import space.melnotia.chat_sdk.core_module.chat_core.StockChatCore
import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.chat_core.auth.external.ExternalAuthenticator
import space.melnotia.chat_sdk.core_module.chat_core.auth.external.ExternalAuthenticatorDelegate
import space.melnotia.chat_sdk.core_module.chat_core.channel.Channel
import space.melnotia.chat_sdk.core_module.chat_core.channel.ChannelObserver
import space.melnotia.chat_sdk.core_module.chat_core.users.users_list.UsersList
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthToken
import space.melnotia.chat_sdk.core_module.data.entities.auth.AuthenticatorError
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.downloader.ChatDownloadManager
import space.melnotia.chat_sdk.downloader.ChatDownloaderInitializer
import space.melnotia.utils.resources.ResourcesUtils

class ChatCoreModelProd(
    private val chatRepository: ChatRepository
) : ChatCoreModel {

    /**
     * Set only once resolveChatChannel succeeds and reset by disposeChat, so it stays null while
     * the room lookup is still retrying.
     */
    override var chatChannel: Channel? = null

    override var chatDownloadManager: ChatDownloadManager? = null

    private var chatCore: ChatCore? = null
    /**
     * The same observer instance is subscribed and later unsubscribed, so disposeChat removes
     * exactly the object it added. It is built before the flow below, which works because
     * sendEvent reads the flow only when a callback fires.
     */
    private val chatChannelObserver: ChannelObserver = createChannelObserver()
    /**
     * The flow has no replay and no buffer, so an event emitted while nobody collects is dropped;
     * collectors must subscribe before READY is reached to see Ready.
     */
    private val chatChatInitializationEventFlow = MutableSharedFlow<ChatInitializationEvent>()

    /**
     * Reads through to the current core, so it is null before initChat and after disposeChat.
     */
    override val chatUsers: UsersList?
        get() = chatCore?.users

    override suspend fun initChat(
        space: Space?,
        roomId: String,
        userId: String,
        username: String
    ): ExecutionResult<Unit> {
        // A null space and a space without a chat token take the same path. Both return the
        // generic server error, and only the log keeps the reason.
        val spaceChatToken = space?.chatToken ?: return handleChatCoreCreationError(
            reason = "SpaceChatToken is not defined: space[$space]"
        )
        // The id is checked after the token, so a space lacking both is reported as missing its
        // token.
        val spaceId = space.id ?: return handleChatCoreCreationError(
            reason = "SpaceId is not defined: space[${space}]"
        )

        val authenticator = createAuthenticator(
            spaceChatToken = spaceChatToken,
            spaceId = spaceId,
            roomId = roomId,
            userId = userId,
            username = username
        )
        // The space's chat token also serves as the SDK app id; the user token comes from the
        // authenticator built above.
        chatCore = StockChatCore.Factory.create(
            appId = spaceChatToken,
            authenticator = authenticator
        )
        chatDownloadManager = ChatDownloaderInitializer.createChatDownloadManager()

        // Suspends until the channel resolves, so initChat does not return while the room lookup
        // keeps failing.
        val result = resolveChatChannel(roomId)
        return result
    }

    /**
     * Every step is null-guarded, so calling this before initChat, or a second time, has no
     * further effect. The core is destroyed last, after its channel.
     */
    override fun disposeChat() {
        chatDownloadManager?.destroy()
        chatDownloadManager = null

        // The observer is detached before the channel is destroyed, while the channel still
        // exists.
        chatChannel?.unsubscribe(chatChannelObserver)
        chatChannel?.destroy()
        chatChannel = null

        chatCore?.destroy()
        chatCore = null
    }

    /**
     * Read-only view: each collector receives every event emitted while it is collecting.
     */
    override fun subscribeToChatInitializationEvents(): Flow<ChatInitializationEvent> {
        return chatChatInitializationEventFlow.asSharedFlow()
    }

    override suspend fun updateChatUser(
        space: Space?,
        userId: String,
        username: String
    ): ExecutionResult<Unit> {
        // Only the chat token is needed and no core state is touched, so this does not depend on
        // initChat. The repository's result is returned unchanged.
        val spaceChatToken = space?.chatToken ?: return handleUpdateChatUserError(
            reason = "SpaceChatToken is not defined: space[$space]"
        )
        return chatRepository.updateChatUser(
            spaceChatToken = spaceChatToken,
            userId = userId,
            username = username
        )
    }

    private fun createAuthenticator(
        spaceChatToken: String,
        spaceId: String,
        roomId: String,
        userId: String,
        username: String
    ): Authenticator {
        // The delegate captures these ids, so every token request reuses the values from this
        // initChat call.
        return ExternalAuthenticator(
            object : ExternalAuthenticatorDelegate {
                override suspend fun fetchToken(): Result<AuthToken, AuthenticatorError> {
                    val result = chatRepository.getChatUserToken(
                        spaceChatToken = spaceChatToken,
                        spaceId = spaceId,
                        roomId = roomId,
                        userId = userId,
                        username = username
                    )

                    val authToken: Result<AuthToken, AuthenticatorError> =
                        when (result) {
                            is ExecutionResult.Success -> {
                                val data: ChatUserTokenResponse? = result.data
                                val token = data?.userToken ?: ""
                                Success(AuthToken(token))
                            }

                            is ExecutionResult.Error -> {
                                LDLogger.logError(TAG, "Failed to create chat core: ${result.message}")
                                // The repository's message is wrapped in an IllegalStateException
                                // so the SDK receives it as an external authenticator error.
                                val error = IllegalStateException(result.message)
                                Failure(AuthenticatorError.ExternalError(error))
                            }
                        }
                    return authToken
                }
            }
        )
    }

    /**
     * Each Failure is logged and followed by a 5 s wait, so three failures delay the fourth
     * attempt by about 15 s. The only other exit is a null core or channel list, checked at the
     * start of each pass, for example after disposeChat clears chatCore during a wait.
     */
    private suspend fun resolveChatChannel(roomId: String): ExecutionResult<Unit> {
        var result: ExecutionResult<Unit>? = null
        var shouldResolveChannel = true

        // Keeps retrying after a delay until the channel is resolved
        while (shouldResolveChannel && true) {
            val channelsList = chatCore?.channels
                ?: return handleResolveChatChannelError(reason = "ChannelsList not initialized")

            when (val resolvedChannelResponse = channelsList.channel(roomId)) {
                is Success -> {
                    chatChannel = resolvedChannelResponse.value

                    chatChannel?.let { channel ->
                        chatChannelObserver.channelStateUpdated(channel, channel.state)
                        channel.subscribe(chatChannelObserver)
                    }

                    // The core connects only after the channel is resolved and observed.
                    chatCore?.connect()
                    result = ExecutionResult.Success(Unit)
                    shouldResolveChannel = false
                }

                is Failure -> {
                    LDLogger.logError(
                        TAG,
                        "Chat channel initialization error: ${resolvedChannelResponse.error}"
                    )
                    delay(RETRY_RESOLVE_CHAT_CHANNEL_INTERVAL_IN_MILLIS)
                }
            }
        }
        // result is non-null here because the loop ends only through the Success branch, which
        // sets it; the null-core case has already returned.
        return result!!
    }

    private fun createChannelObserver() = object : ChannelObserver {
        override fun channelReloaded(channel: Channel) {
            super.channelReloaded(channel)
        }

        override fun channelStateUpdated(channel: Channel, state: InitializationState) {
            // Only READY emits; other states are ignored, and each time a channel reports READY
            // another Ready is sent.
            if (state == InitializationState.READY) {
                sendEvent(ChatInitializationEvent.Ready)
            }
        }
    }

    /**
     * The three error helpers differ only in their log prefix. Callers always get the same
     * localized server-error string, never the reason.
     */
    private fun handleChatCoreCreationError(reason: String): ExecutionResult.Error {
        LDLogger.logError(TAG, "Failed to create chat core: $reason")
        val result = ExecutionResult.Error(ResourcesUtils.getString(R.string.error_server))
        return result
    }

    private fun handleResolveChatChannelError(reason: String): ExecutionResult.Error {
        LDLogger.logError(TAG, "Chat channel initialization error: $reason")
        val result = ExecutionResult.Error(ResourcesUtils.getString(R.string.error_server))
        return result
    }

    private fun handleUpdateChatUserError(reason: String): ExecutionResult.Error {
        LDLogger.logError(TAG, "Failed to update chat user: $reason")
        val result = ExecutionResult.Error(ResourcesUtils.getString(R.string.error_server))
        return result
    }

    private fun sendEvent(event: ChatInitializationEvent) {
        // Each call launches on a new main-thread scope, so emit can suspend for slow collectors
        // without blocking the SDK callback that triggered it.
        MainScope().launch {
            chatChatInitializationEventFlow.emit(event)
        }
    }

    private companion object {
        private const val TAG = "ChatCoreModelProd"

        /**
         * Wait between failed channel lookups in resolveChatChannel.
         */
        private const val RETRY_RESOLVE_CHAT_CHANNEL_INTERVAL_IN_MILLIS = 5_000L
    }
}

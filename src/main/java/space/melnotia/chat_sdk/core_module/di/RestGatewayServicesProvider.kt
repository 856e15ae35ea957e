/*
 * Creates typed REST service proxies and bundles them into a RestGateway. createRestGateway builds
 * one authenticated OkHttp client and shares it across every service in the gateway, alongside an
 * authorized request executor made from the same authenticator. Each service comes from the
 * reified helper, which passes the base URL, the client and the service's Java class to
 * ApiServiceCreator. The centrifuge and unauthorized services fall back to a client without the
 * headers interceptor when called with no client.
 */
package space.melnotia.chat_sdk.core_module.di

import okhttp3.OkHttpClient

import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ApiServiceCreator
import space.melnotia.chat_sdk.core_module.rest_gateway.services.CentrifugeRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChannelsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChatStateRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.MessagesRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PinnedMessagesRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PollsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.SettingsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UnauthorizedRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UsersRestService

internal object RestGatewayServicesProvider {
    fun createRestGateway(authenticator: Authenticator): RestGateway {
        val client = RestGatewayClientsProvider.createOkHttpClient(authenticator)
        // The anonymous object's properties are initialized once, when it is created, so every
        // service is built eagerly and all of them reuse the single client above.
        return object : RestGateway {
            override val requestExecutor = RestGatewayAuthorizedRequestExecutor(authenticator)
            override val chatState = createChatStateRestService(client)
            override val settings = createSettingsRestService(client)
            override val messages = createMessagesRestService(client)
            override val pins = createPinnedMessagesRestService(client)
            override val channels = createChannelsRestService(client)
            override val polls = createPollsRestService(client)
            override val users = createUsersRestService(client)
            // Here the centrifuge service gets the authenticated client, unlike the default used
            // when createCentrifugeApiService is called without arguments.
            override val centrifuge = createCentrifugeApiService(client)
        }
    }

    /**
     * The default argument is evaluated on each call, so every call without a client creates a
     * fresh OkHttpClient.
     */
    fun createCentrifugeApiService(client: OkHttpClient = RestGatewayClientsProvider.createOkHttpClient()): CentrifugeRestService {
        return createRestService(client)
    }

    fun createUnauthorizedRestService(client: OkHttpClient = RestGatewayClientsProvider.createOkHttpClient()): UnauthorizedRestService {
        return createRestService(client)
    }

    /**
     * Reified T lets callers omit the class: the declared return type at each call site, such as
     * ChannelsRestService, decides which interface ApiServiceCreator builds.
     */
    private inline fun <reified T> createRestService(client: OkHttpClient): T {
        return ApiServiceCreator("https://api.messaging.example", client, T::class.java).createService()
    }

    internal fun createChannelsRestService(client: OkHttpClient): ChannelsRestService = createRestService(client)
    internal fun createMessagesRestService(client: OkHttpClient): MessagesRestService = createRestService(client)
    internal fun createPinnedMessagesRestService(client: OkHttpClient): PinnedMessagesRestService = createRestService(client)
    internal fun createPollsRestService(client: OkHttpClient): PollsRestService = createRestService(client)
    internal fun createUsersRestService(client: OkHttpClient): UsersRestService = createRestService(client)
    internal fun createChatStateRestService(client: OkHttpClient): ChatStateRestService = createRestService(client)
    internal fun createSettingsRestService(client: OkHttpClient): SettingsRestService = createRestService(client)
}

/*
 * Groups REST access into one internal interface: an authorized request executor plus eight
 * services, one for each area (channels, messages, polls, pins, chat state, centrifuge, settings,
 * users). Callers reach every area through one implementation.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway

import space.melnotia.chat_sdk.core_module.rest_gateway.executors.RestGatewayAuthorizedRequestExecutor
import space.melnotia.chat_sdk.core_module.rest_gateway.services.CentrifugeRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChannelsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.ChatStateRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.MessagesRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PinnedMessagesRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.PollsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.SettingsRestService
import space.melnotia.chat_sdk.core_module.rest_gateway.services.UsersRestService

internal interface RestGateway {
    /**
     * The executor is exposed next to the services, so callers can also reach it directly.
     */
    val requestExecutor : RestGatewayAuthorizedRequestExecutor
    val channels : ChannelsRestService
    val messages : MessagesRestService
    val polls : PollsRestService
    val pins : PinnedMessagesRestService
    val chatState : ChatStateRestService
    val centrifuge : CentrifugeRestService
    val settings : SettingsRestService
    val users : UsersRestService
}

/*
 * PinnedMessagesList that is always READY and always empty. pin and unpin do nothing, and
 * subscriptions are ignored, so observers never receive callbacks. count derives from the empty
 * list and is therefore 0.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage

class EmptyStubPinnedMessagesList : PinnedMessagesList {
    override val state: InitializationState = InitializationState.READY
    override fun pin(message: Message) {}
    override fun unpin(message: PinnedMessage) {}
    override val messages: List<PinnedMessage> = emptyList()
    override val count: Int get() = messages.size
    override fun subscribe(observer: PinnedMessagesListObserver) {}
    override fun unsubscribe(observer: PinnedMessagesListObserver) {}
}

package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage

class EmptyStubPinnedMessagesList : PinnedMessagesList {
    override fun getState(): InitializationState = InitializationState.READY
    override fun pin(message: Message) {}
    override fun unpin(message: PinnedMessage) {}
    override fun getMessages(): List<PinnedMessage> = emptyList()
    /**
     * Derived from the empty list, so this is always 0.
     */
    override fun getCount(): Int = getMessages().size
    override fun subscribe(observer: PinnedMessagesListObserver) {}
    override fun unsubscribe(observer: PinnedMessagesListObserver) {}
}

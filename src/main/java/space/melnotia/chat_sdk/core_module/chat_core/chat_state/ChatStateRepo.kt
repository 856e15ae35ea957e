/*
 * Registers and removes ChatStateObserver instances that receive chat state.
 */
package space.melnotia.chat_sdk.core_module.chat_core.chat_state

interface ChatStateRepo {
    fun subscribe(observer: ChatStateObserver)
    fun unsubscribe(observer: ChatStateObserver)
}

/*
 * Sink for SDK log entries; LDChatSDKLogger forwards each call to every registered implementation.
 */
package space.melnotia.chat_sdk.core_module.utils.debug

interface Logger {

    fun log(level: Level, tag: String, message: String, payload: Map<String, String>? = null)
}

/*
 * A single-method callback that receives each ChatAction; being a fun interface, it can be written
 * as a lambda.
 */
package space.melnotia.chat_sdk.core_module.chat_core

fun interface ChatActionsHandler {
    fun handle(action: ChatAction)
}

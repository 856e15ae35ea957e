/*
 * Lists the message actions pin, unpin and delete as enum constants.
 */
package space.melnotia.chat_sdk.ui.ui.data.constants.message

enum class MessageActionType {
    PIN,
    UNPIN,
    DELETE,
}

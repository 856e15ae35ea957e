/*
 * Lists two kinds of message, user and system.
 */
package space.melnotia.chat_sdk.ui.data.entities

enum class MessageType {
    USER, SYSTEM
}

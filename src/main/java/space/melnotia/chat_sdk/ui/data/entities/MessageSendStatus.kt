/*
 * Lists three message send states: sending, sent and failed.
 */
package space.melnotia.chat_sdk.ui.data.entities

enum class MessageSendStatus {
    SENDING, SENT, FAILED
}

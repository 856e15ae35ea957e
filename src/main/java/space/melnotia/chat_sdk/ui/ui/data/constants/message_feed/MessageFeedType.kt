/*
 * Distinguishes the regular message feed from the pinned message feed.
 */
package space.melnotia.chat_sdk.ui.ui.data.constants.message_feed

enum class MessageFeedType {
    MESSAGE_FEED,
    PINNED_MESSAGE_FEED,
}

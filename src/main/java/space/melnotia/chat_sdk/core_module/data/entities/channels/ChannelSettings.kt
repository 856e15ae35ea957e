/*
 * Per-channel message limits; both fields are nullable.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

data class ChannelSettings(
    val intervalBetweenMessagesInSeconds: Long?,
    val isLinksNotAllowed: Boolean?
)

/*
 * Carries one chat message as nullable strings plus a non-null pinned flag.
 */
package space.melnotia.chat_sdk.ui.data.entities

data class Message(
    val id: String?,
    val text: String?,
    val created: String?,
    val author: String?,
    val type: String?,
    val sendStatus: String?,
    val pinned: Boolean
)

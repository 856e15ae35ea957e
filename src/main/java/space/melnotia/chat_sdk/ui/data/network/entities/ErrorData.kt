/*
 * Holds an optional error message and nothing else.
 */
package space.melnotia.chat_sdk.ui.data.network.entities

class ErrorData(
    val message: String?
)

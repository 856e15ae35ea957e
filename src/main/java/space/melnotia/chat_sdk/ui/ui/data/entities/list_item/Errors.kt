/*
 * Mutable holder for one optional error message string, null by default.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item

data class Errors(var message: String? = null)

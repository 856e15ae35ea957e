/*
 * Per-item layout option holding an optional top margin in dp, null by default.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item

data class Settings(
    var marginTopInDp: Int? = null
)

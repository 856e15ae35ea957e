/*
 * Immutable state for a text input item; only value is required, and it starts enabled.
 */
package space.melnotia.app.ui.data.entities.list_item.data

data class TextInputData(
        val value: String,
        val hint: String? = null,
        val isEnabled: Boolean = true,
        val error: String? = null,
        val description: String? = null,
        val title: String? = null
)

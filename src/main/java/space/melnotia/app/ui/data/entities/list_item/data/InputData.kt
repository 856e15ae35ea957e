/*
 * Mutable state of an input field; value is untyped, and inputType takes Android InputType flags,
 * defaulting to plain text.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import android.text.InputType

data class InputData(
    var value: Any? = null,
    var name: String? = null,
    var hint: String? = null,
    var label: String? = null,
    var editable: Boolean = true,
    var inputType: Int = InputType.TYPE_CLASS_TEXT
)

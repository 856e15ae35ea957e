/*
 * Callbacks both text input holders send to their owner; each has an empty default, so
 * implementers override only what they need.
 */
package space.melnotia.app.ui.list.view_holders.text_inputs

import android.view.View

import space.melnotia.app.ui.data.entities.list_item.ListItem

interface TextInputViewHolderListener {
    fun onTextChanged(item: ListItem, value: String) { }

    fun onTextInputFocusChanged(item: ListItem, view: View, hasFocus: Boolean) { }

    fun onTextInputGoneOffScreen(item: ListItem, hasFocus: Boolean) { }
}

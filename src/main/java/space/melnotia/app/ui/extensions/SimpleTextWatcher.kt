/*
 * Lets implementers override only the single-String onTextChanged: the before and after callbacks
 * do nothing, and the full onTextChanged turns null text into an empty string.
 */
package space.melnotia.app.ui.extensions

import android.text.Editable
import android.text.TextWatcher

interface SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable?) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val textValue = text?.toString() ?: ""
        onTextChanged(textValue)
    }

    fun onTextChanged(textValue: String) {}

}

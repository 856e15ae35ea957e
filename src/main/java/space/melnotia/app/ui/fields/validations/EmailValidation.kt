/*
 * Accepts only a String that fully matches Android's Patterns.EMAIL_ADDRESS. Any other type, null
 * included, is rejected.
 */
package space.melnotia.app.ui.fields.validations

import android.util.Patterns

import space.melnotia.extensions.fields.validations.Validation

class EmailValidation : Validation {

    override fun <T> isValid(value: T): Boolean {
        if (value !is String) return false
        return Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }
}

/*
 * Accepts a String of one or more ASCII letters or digits. For example, "abc123" passes, while
 * "abc-1" and "" fail, and non-String values return false.
 */
package space.melnotia.app.ui.fields.validations

import space.melnotia.extensions.fields.validations.Validation

class ReferralCodeValidation : Validation {

    override fun <T> isValid(value: T): Boolean {
        val referralCode = value as? String ?: return false
        return referralCode.matches("^[a-zA-Z0-9]+$".toRegex())
    }
}

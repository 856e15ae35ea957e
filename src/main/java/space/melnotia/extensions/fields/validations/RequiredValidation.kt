/*
 * Fails for null and for strings that are empty or only whitespace; any other non-null value
 * passes.
 */
package space.melnotia.extensions.fields.validations

class RequiredValidation : Validation {
    override fun <T> isValid(value: T): Boolean {
        return !isBlankOrEmpty(value)
    }

    private fun <T> isBlankOrEmpty(value: T): Boolean {
        return if (value is String) {
            value.isBlank()
        } else {
            value == null
        }
    }
}

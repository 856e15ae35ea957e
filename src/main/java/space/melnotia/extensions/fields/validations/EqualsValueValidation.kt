/*
 * Passes only when the value differs from the stored one, comparing two strings case-insensitively
 * and after trimming.
 */
package space.melnotia.extensions.fields.validations

class EqualsValueValidation(private val defaultValue: Any): Validation {
    override fun <T> isValid(value: T): Boolean {
        return if (value is String && defaultValue is String) {
            value.lowercase().trim() != defaultValue.lowercase().trim()
        } else {
            value != defaultValue
        }
    }
}

/*
 * Counts only non-whitespace characters against minLength, so " a b " has length 2; a value that
 * isn't a string passes only when null.
 */
package space.melnotia.extensions.fields.validations

class MinLengthValueValidation(val minLength: Int) : Validation {
    override fun <T> isValid(value: T): Boolean {
        return if (value is String) {
            val withoutWhiteSpaces = value.filterNot { it.isWhitespace() }
            return when (withoutWhiteSpaces.length) {
                in minLength..Int.MAX_VALUE -> true
                else -> false
            }
        } else {
            value == null
        }
    }
}

/*
 * Passes strings of at most maxLength characters, including the empty string, and any non-null
 * value that isn't a string.
 */
package space.melnotia.extensions.fields.validations

class MaxLengthValidation(val maxLength: Int): Validation {
    override fun <T> isValid(value: T): Boolean {
        return if(value is String) {
            return when(value.length){
                in 0..maxLength -> true
                else -> false
            }
        } else {
            value != null
        }
    }
}

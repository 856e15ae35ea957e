/*
 * Passes strings of at least minLength characters, whitespace included; a value that isn't a
 * string passes only when null.
 */
package space.melnotia.extensions.fields.validations

class MinLengthValidation(val minLength: Int): Validation {
    override fun <T> isValid(value: T): Boolean {
        return if(value is String) {
            return when(value.length){
                in minLength..Int.MAX_VALUE -> true
                else -> false
            }
        } else {
            value == null
        }
    }
}

/*
 * Common contract for field checks: isValid returns true when the value passes.
 */
package space.melnotia.extensions.fields.validations

interface Validation {
    fun <T> isValid(value: T): Boolean
}

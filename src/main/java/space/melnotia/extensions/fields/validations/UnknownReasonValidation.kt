package space.melnotia.extensions.fields.validations

/**
 * An error the server gave for the value; it never passes, so the field stays invalid until the
 * validation is removed.
 */
class UnknownReasonValidation(reason: String) : Validation {

    val message: String = reason

    /**
     * Fails for every value, null included.
     */
    override fun <T> isValid(value: T): Boolean = false
}

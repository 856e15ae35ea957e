package space.melnotia.extensions.fields

import space.melnotia.extensions.fields.validations.Validation

/**
 * Holds a value with its validations; isValid reflects the last validate call and is true until
 * then, so a field shows no error before it is checked.
 */
class Field<T>(var value: T?) {

    private val validations: MutableList<Validation> = ArrayList()

    var isValid: Boolean = true
        private set

    fun addValidation(validation: Validation) {
        validations.add(validation)
    }

    fun removeValidation(validationClass: Class<out Validation>) {
        // Removes every validation that is an instance of the class, subclasses included.
        validations.removeAll { validationClass.isInstance(it) }
    }

    inline fun <reified V : Validation> removeValidation() = removeValidation(V::class.java)

    fun validate() {
        // Every validation must pass; a field with no validations is valid.
        isValid = findFirstInvalidValidation() == null
    }

    fun resetValidation() {
        isValid = true
    }

    /**
     * Validations are checked in the order they were added.
     */
    fun findFirstInvalidValidation(): Validation? = validations.firstOrNull { !it.isValid(value) }

    /**
     * The copy shares the value and validation objects but has its own list and state, so
     * validating or changing it leaves this field as it is.
     */
    fun clone(): Field<T> = Field(value).also { copy ->
        copy.validations.addAll(validations)
        // The private list and setter are reachable here because the copy is the same class.
        copy.isValid = isValid
    }
}

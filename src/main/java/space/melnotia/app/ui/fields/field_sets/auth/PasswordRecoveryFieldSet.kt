/*
 * Form model for password recovery with one email field, which is required and checked by
 * EmailValidation. The copy method builds a fresh set, whose init already adds its own email
 * field, and then adds copies of this set's fields.
 */
package space.melnotia.app.ui.fields.field_sets.auth

import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.EMAIL
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.FieldSet
import space.melnotia.extensions.fields.validations.RequiredValidation

class PasswordRecoveryFieldSet : FieldSet() {

    init {
        addEmailField()
    }

    val emailField: Field<String> get() {
        // The unchecked cast relies on addEmailField storing a Field<String> under EMAIL.
        return getField(EMAIL) as Field<String>
    }

    fun copy(): PasswordRecoveryFieldSet {
        return PasswordRecoveryFieldSet().apply {
            // copyFields is called on the source set, not on the new instance being configured in
            // apply.
            addFields(this@PasswordRecoveryFieldSet.copyFields())
        }
    }

    private fun addEmailField() {
        val field = Field<String>(null)
        field.addValidation(RequiredValidation())
        field.addValidation(EmailValidation())
        addField(EMAIL, field)
    }

}

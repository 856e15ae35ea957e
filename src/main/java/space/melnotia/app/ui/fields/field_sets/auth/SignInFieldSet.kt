/*
 * Form model for sign-in with an email field and a password field, both created in init with no
 * starting value. The getters cast stored fields back to their types by key. The copy method makes
 * a new set and adds copies of this set's fields to it.
 */
package space.melnotia.app.ui.fields.field_sets.auth

import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.EMAIL
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.PASSWORD
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.FieldSet
import space.melnotia.extensions.fields.validations.MinLengthValidation
import space.melnotia.extensions.fields.validations.RequiredValidation

class SignInFieldSet : FieldSet() {

    init {
        addEmailField()
        addPasswordField()
    }

    val emailField: Field<String> get() {
        // The cast is only valid because init stores a Field<String> under EMAIL; changing the
        // field type there would break this at runtime.
        return getField(EMAIL) as Field<String>
    }

    val passwordField: Field<String> get() {
        return getField(PASSWORD) as Field<String>
    }

    fun copy(): SignInFieldSet {
        return SignInFieldSet().apply {
            // this@SignInFieldSet refers to the source set; a bare copyFields() would read the new
            // instance instead.
            addFields(this@SignInFieldSet.copyFields())
        }
    }

    private fun addEmailField() {
        val field = Field<String>(null)
        // Required is added before the email format check, so validations run in the order added,
        // if Field keeps that order.
        field.addValidation(RequiredValidation())
        field.addValidation(EmailValidation())
        addField(EMAIL, field)
    }

    private fun addPasswordField() {
        val field = Field<String>(null)
        field.addValidation(RequiredValidation())
        // A minimum of 6 is passed to MinLengthValidation, the same value SignUpFieldSet uses for
        // its password.
        field.addValidation(MinLengthValidation(6))
        addField(PASSWORD, field)
    }

}

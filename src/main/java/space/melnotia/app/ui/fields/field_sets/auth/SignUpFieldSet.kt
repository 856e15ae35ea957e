/*
 * Form model for sign-up with email, password, phone and email-subscription fields, all created in
 * init. The phone field's validation is bound to the Country given at construction. For that
 * reason copy takes a country: the new set gets a phone validator for that country, and then this
 * set's copied fields are added. The getters cast stored fields back by key, so each key must keep
 * the field type used when it was added.
 */
package space.melnotia.app.ui.fields.field_sets.auth

import space.melnotia.app.data.entities.country.Country
import space.melnotia.app.data.entities.phone.FullPhone
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.EMAIL
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.EMAIL_SUBSCRIPTION
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.PASSWORD
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.PHONE
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.app.ui.fields.validations.PhoneValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.FieldSet
import space.melnotia.extensions.fields.validations.MinLengthValidation
import space.melnotia.extensions.fields.validations.RequiredValidation

class SignUpFieldSet(country: Country) : FieldSet() {

    init {
        addEmailField()
        addPasswordField()
        addPhoneNumberField(country)
        addEmailSubscriptionField()
    }

    val emailField: Field<String> get() {
        return getField(EMAIL) as Field<String>
    }

    val phoneNumberField: Field<FullPhone> get() {
        // The value type is FullPhone rather than String, so reading this as Field<String>
        // elsewhere would fail.
        return getField(PHONE) as Field<FullPhone>
    }

    val passwordField: Field<String> get() {
        return getField(PASSWORD) as Field<String>
    }

    val emailSubscription: Field<Boolean> get() {
        // Typed Field<Boolean> to match the false starting value set in addEmailSubscriptionField.
        return getField(EMAIL_SUBSCRIPTION) as Field<Boolean>
    }

    /**
     * The country passed here may differ from the one this set was built with; only the new set's
     * own phone validation uses it.
     */
    fun copy(country: Country): SignUpFieldSet {
        return SignUpFieldSet(country).apply {
            addFields(this@SignUpFieldSet.copyFields())
        }
    }

    private fun addEmailField() {
        val field = Field<String>(null)
        field.addValidation(RequiredValidation())
        field.addValidation(EmailValidation())
        addField(EMAIL, field)
    }

    private fun addPasswordField() {
        val field = Field<String>(null)
        field.addValidation(RequiredValidation())
        // The same minimum of 6 as in SignInFieldSet.
        field.addValidation(MinLengthValidation(6))
        addField(PASSWORD, field)
    }

    private fun addPhoneNumberField(country: Country) {
        val field = Field<FullPhone>(null)
        field.addValidation(RequiredValidation())
        // The country is captured when the field is created, so changing country means building a
        // new set through copy.
        field.addValidation(PhoneValidation(country))
        addField(PHONE, field)
    }

    private fun addEmailSubscriptionField() {
        // It starts as false and has no validations, so any Boolean value is accepted.
        val field = Field<Boolean>(false)
        addField(EMAIL_SUBSCRIPTION, field)
    }

}

/*
 * Form model for the second sign-up step, with a name field, a target-use field and, only when
 * BuildConfig.IS_REFERRAL_CODE_AVAILABLE is true, a referral code field. The email from the first
 * step is kept and passed to a validation on the name field. Its getters cast stored fields back
 * by key, and copy rebuilds the set with the same email before adding copies of this set's fields.
 */
package space.melnotia.app.ui.fields.field_sets.auth

import space.melnotia.app.BuildConfig
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.NAME
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.REFERRAL_CODE
import space.melnotia.app.ui.fields.field_sets.auth.AuthorizationFields.TARGET_USE
import space.melnotia.app.ui.fields.validations.ReferralCodeValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.FieldSet
import space.melnotia.extensions.fields.validations.EqualsValueValidation
import space.melnotia.extensions.fields.validations.MaxLengthValidation
import space.melnotia.extensions.fields.validations.MinLengthValueValidation
import space.melnotia.extensions.fields.validations.RequiredValidation

class SignUpTargetFieldSet(val email: String) : FieldSet() {

    init {
        addNameField()
        addTargetUseField()
        // The flag is read each time a set is constructed, so a copy has the referral field under
        // the same condition.
        if (BuildConfig.IS_REFERRAL_CODE_AVAILABLE) {
            addReferralCodeField()
        }
    }

    val targetUseField: Field<TargetUse> get() {
        return getField(TARGET_USE) as Field<TargetUse>
    }

    val nameField: Field<String> get() {
        return getField(NAME) as Field<String>
    }

    // Absent when referral codes are disabled in the build
    val referralCodeField: Field<String>? get() {
        // The nullable cast lets a missing field come back as null instead of throwing.
        return getField(REFERRAL_CODE) as Field<String>?
    }

    fun copy(): SignUpTargetFieldSet {
        // Reusing the email keeps the name's EqualsValueValidation tied to the same address in the
        // copy.
        return SignUpTargetFieldSet(email).apply {
            addFields(this@SignUpTargetFieldSet.copyFields())
        }
    }

    private fun addNameField() {
        val field = Field<String>(null)
        // The limits are 2 for MinLengthValueValidation and 40 for MaxLengthValidation; here the
        // minimum-length check is added before the required check.
        field.addValidation(MinLengthValueValidation(2))
        field.addValidation(RequiredValidation())
        field.addValidation(MaxLengthValidation(40))
        // The name is checked against the email given to the constructor.
        field.addValidation(EqualsValueValidation(email))
        addField(NAME, field)
    }

    private fun addTargetUseField() {
        val field = Field<TargetUse>(null)
        // Target use has no default value, so the required check applies until a TargetUse is
        // chosen.
        field.addValidation(RequiredValidation())
        addField(TARGET_USE, field)
    }

    private fun addReferralCodeField() {
        val field = Field<String>(null)
        field.addValidation(RequiredValidation())
        // Besides the required check, the code is limited to 100 by MaxLengthValidation and also
        // checked by ReferralCodeValidation.
        field.addValidation(MaxLengthValidation(100))
        field.addValidation(ReferralCodeValidation())
        addField(REFERRAL_CODE, field)
    }

}

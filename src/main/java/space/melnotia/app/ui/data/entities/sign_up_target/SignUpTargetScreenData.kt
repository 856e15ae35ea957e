/*
 * Sign-up target screen state: its field set plus continue and referral-code flags, all false by
 * default.
 */
package space.melnotia.app.ui.data.entities.sign_up_target

import space.melnotia.app.ui.fields.field_sets.auth.SignUpTargetFieldSet

data class SignUpTargetScreenData(
    val fieldSet: SignUpTargetFieldSet,
    val canContinue: Boolean = false,
    val isReferralCodeApplied: Boolean = false,
    val canApplyReferralCode: Boolean = false,
)

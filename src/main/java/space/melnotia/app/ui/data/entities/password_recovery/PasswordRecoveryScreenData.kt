/*
 * Password-recovery screen state; by default recovery cannot be requested and no redirect
 * countdown is set.
 */
package space.melnotia.app.ui.data.entities.password_recovery

import space.melnotia.app.ui.fields.field_sets.auth.PasswordRecoveryFieldSet

data class PasswordRecoveryScreenData(
  val fieldSet: PasswordRecoveryFieldSet,
  val canRequestRecoveryPassword: Boolean = false,
  val leftSecondsForRedirect: Int? = null
)

/*
 * Display and validation state for one referral code entry in a list.
 */
package space.melnotia.app.ui.data.entities.list_item.data.referral_code

data class ReferralCodeData(
  val value: String,
  val hint: String,
  val title: String,
  val error: String?,
  val isApplied: Boolean,
  val isValid: Boolean
)

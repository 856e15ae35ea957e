/*
 * Request body with a username, target use, referral code and activity types, plus a custom
 * activity type.
 */
package space.melnotia.app.data.network.entities.request

data class UpdateUserRequest(
	val username: String?,
	val targetUse: String?,
	val referralCode: String?,
	val activityTypes: List<String>?,
	val customActivityType: String?
)

/*
 * Holds string constants for error codes and field names under one object; values are
 * case-sensitive and mix snake_case codes with camelCase field names.
 */
package space.melnotia.app.data.network.constants

object ErrorKeys {
    const val INVALID_GRANT = "invalid_grant"
    const val USERNAME = "username"
    const val PASSWORD = "password"
    const val EMAIL = "email"
    const val NAME = "name"
    const val PHONE = "phone"
    const val TARGET_USE = "targetUse"
    const val REFERRAL_CODE = "referralCode"
    const val ALREADY_REGISTERED = "already_registered"
    const val NOT_FOUND = "not_found"
    const val WAITROOM_INVALID_TICKET = "waitroom_invalid_ticket"
}

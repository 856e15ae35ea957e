/*
 * Keys that the auth field sets use to store and look up fields.
 */
package space.melnotia.app.ui.fields.field_sets.auth

enum class AuthorizationFields {
    NAME,
    TARGET_USE,
    REFERRAL_CODE,
    EMAIL,
    PASSWORD,
    PHONE,
    EMAIL_SUBSCRIPTION
}

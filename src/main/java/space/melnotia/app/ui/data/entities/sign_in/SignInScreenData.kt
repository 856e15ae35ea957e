/*
 * Holds the sign-in field set plus a sign-in flag that defaults to false.
 */
package space.melnotia.app.ui.data.entities.sign_in

import space.melnotia.app.ui.fields.field_sets.auth.SignInFieldSet

data class SignInScreenData(
    val fieldSet: SignInFieldSet,
    val canSignIn: Boolean = false,
)

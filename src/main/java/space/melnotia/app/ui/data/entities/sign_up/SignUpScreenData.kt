/*
 * Sign-up screen state; selectedCountry has no default, so it must be supplied even while
 * countries is empty.
 */
package space.melnotia.app.ui.data.entities.sign_up

import space.melnotia.app.data.entities.country.Country
import space.melnotia.app.ui.fields.field_sets.auth.SignUpFieldSet

data class SignUpScreenData(
    val fieldSet: SignUpFieldSet,
    val canSignUp: Boolean = false,
    val countries: List<Country> = emptyList(),
    val selectedCountry: Country,
)

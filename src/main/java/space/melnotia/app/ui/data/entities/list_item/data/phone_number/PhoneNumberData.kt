/*
 * Bundles the state of one phone number field: two strings for the number (value and
 * formattedValue), a hint, a title, an optional error, the country list items and the chosen
 * Country.
 */
package space.melnotia.app.ui.data.entities.list_item.data.phone_number

import space.melnotia.app.data.entities.country.Country
import space.melnotia.app.ui.data.entities.list_item.ListItem

/**
 * error is the only nullable field, and isEnabled defaults to true.
 */
data class PhoneNumberData(
    val value: String,
    val formattedValue: String,
    val hint: String,
    val title: String,
    val error: String?,
    val countries: List<ListItem>,
    val selectedCountry: Country,
    val isEnabled: Boolean = true
)

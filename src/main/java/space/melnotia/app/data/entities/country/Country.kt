/*
 * Holds a country's id, numeric code, display name and flag text.
 */
package space.melnotia.app.data.entities.country

data class Country(
    val countryId: String,
    val countryCode: Int,
    val countryName: String,
    val countryFlag: String
)

/*
 * Builds the country list from the phone-number utility's supported regions, giving each region
 * its dialling code, localized name and flag emoji, sorted by name.
 */
package space.melnotia.app.mvp.models.country

import java.util.Locale
import space.melnotia.app.data.entities.country.Country
import space.melnotia.utils.PhoneNumberUtils

class CountryModelProd : CountryModel {

    override fun getCountries(): List<Country> {
        val utils = PhoneNumberUtils.instance
        val countries = mutableListOf<Country>()
        for (regionCode in utils.supportedRegions) {
            val countryCode = utils.getCountryCodeForRegion(regionCode)
            // An empty language leaves only the region, named in the default locale.
            val countryName = Locale("", regionCode).displayCountry
            val countryEmoji = countryCodeToFlag(regionCode)
            countries += Country(regionCode, countryCode, countryName, countryEmoji)
        }

        // Plain string order by character code, not locale collation.
        return countries.sortedBy { it.countryName }
    }

    // Maps each ASCII letter of the region code to its regional indicator symbol
    private fun countryCodeToFlag(countryCode: String): String {
        // For 'U' (0x55): 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA; only the first two characters are read.
        val first = countryCode[0].code - 0x41 + 0x1F1E6
        val second = countryCode[1].code - 0x41 + 0x1F1E6

        return String(Character.toChars(first)) + String(Character.toChars(second))
    }

}

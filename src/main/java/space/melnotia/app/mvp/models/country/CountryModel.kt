/*
 * Contract for supplying the list of selectable countries.
 */
package space.melnotia.app.mvp.models.country

import space.melnotia.app.data.entities.country.Country

interface CountryModel {
    fun getCountries(): List<Country>
}

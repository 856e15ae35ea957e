/*
 * Checks a FullPhone against one fixed country. The formatted number must begin with "+" and the
 * country code. The raw number is then parsed by libphonenumber with the country id as the region
 * and must be judged a valid number.
 */
package space.melnotia.app.ui.fields.validations

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import space.melnotia.app.data.entities.country.Country
import space.melnotia.app.data.entities.phone.FullPhone
import space.melnotia.extensions.fields.validations.Validation
import space.melnotia.utils.PhoneNumberUtils

class PhoneValidation(private val country: Country) : Validation {
    private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtils.instance

    override fun <T> isValid(value: T): Boolean {
        if (value !is FullPhone) return false
        return try {
            // For example, with country code 44 the value "+44 20…" passes this check, while "+1
            // 415…" is rejected.
            if (!value.formattedNumber.startsWith("+${country.countryCode}")) return false
            val phoneNumber = phoneNumberUtil.parse(value.number, country.countryId)
            phoneNumberUtil.isValidNumber(phoneNumber)
        } catch (e: Exception) {
            false
        }
    }
}

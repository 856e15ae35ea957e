/*
 * Finds a phone's region code with a libphonenumber instance that is created lazily from the
 * application context. It first reads FullPhone.number as a numeric country calling code and takes
 * the first region for that code. If that yields nothing, it parses formattedNumber instead. Both
 * lookups return null on failure rather than throwing.
 */
package space.melnotia.utils

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import space.melnotia.app.application.App
import space.melnotia.app.data.entities.phone.FullPhone

object PhoneNumberUtils {

    val instance: PhoneNumberUtil by lazy { PhoneNumberUtil.createInstance(App.context) }

    fun getRegionByNumber(fullPhone: FullPhone): String? {
        return getRegionCodesForCountryCode(fullPhone.number)
            ?: getRegionCodeForNumber(fullPhone.formattedNumber)
    }

    private fun getRegionCodesForCountryCode(number: String): String? {
        return try {
            // toInt throws on non-digit text, and that is caught as null. When a calling code is
            // shared by several regions, only the first is returned.
            instance.getRegionCodesForCountryCode(number.toInt()).firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    private fun getRegionCodeForNumber(number: String): String? {
        return try {
            // With a null default region, parse accepts only numbers written with a leading '+'
            // and country code. Any other input throws, which yields null.
            val phoneNumber: Phonenumber.PhoneNumber = instance.parse(number, null)
            instance.getRegionCodeForNumber(phoneNumber)
        } catch (e: Exception) {
            null
        }
    }
}

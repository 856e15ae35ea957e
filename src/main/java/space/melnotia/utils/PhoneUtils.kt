/*
 * Checks loosely formatted phone numbers against a regex and strips the formatting down to digits
 * and plus signs.
 */
package space.melnotia.utils

object PhoneUtils {

    /**
     * An optional leading plus is followed by 7 to 15 digits, and each digit may be followed by
     * dashes, parentheses, dots or spaces. For example, "+1 (555) 123-4567" matches with 11
     * digits.
     */
    private const val VALID_PHONE_REGEX = "^(\\+\\s*[\\-\\(\\)\\.\\s]*)?(\\d[\\-\\(\\)\\.\\s]*){7,15}\$"

    fun isPhoneValid(phone: String?): Boolean {
        return !phone.isNullOrBlank() && VALID_PHONE_REGEX.toRegex().find(phone) != null
    }

    fun clearPhoneFormatting(phone: String?): String? {
        return phone?.trim()?.let { notNullPhone ->
            buildString {
                for (i in 0 until notNullPhone.length) {
                    // Every '+' is kept, wherever it appears, not just a leading one.
                    if (notNullPhone[i] == '+' || notNullPhone[i].isDigit()) {
                        append(notNullPhone[i])
                    }
                }
            }
        }
    }
}

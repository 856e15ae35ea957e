/*
 * Holds a phone as an integer country code plus two strings that have defaults.
 */
package space.melnotia.app.data.entities.phone

data class FullPhone(
  val countryCode: Int,
  val number: String = "",
  val formattedNumber: String = ""
) {

}

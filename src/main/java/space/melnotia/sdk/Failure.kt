/*
 * The failure case of Result, holding the error value.
 */
package space.melnotia.sdk

data class Failure<Failure>(val error: Failure) : Result<Nothing, Failure>()

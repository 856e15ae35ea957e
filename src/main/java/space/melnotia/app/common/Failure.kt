/*
 * Wraps an error as the failing case of Result, carrying no success value.
 */
package space.melnotia.app.common

data class Failure<out Failure>(val error: Failure) : Result<Nothing, Failure>()

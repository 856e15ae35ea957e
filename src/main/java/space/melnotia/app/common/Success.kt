/*
 * Wraps a value as the successful case of Result, carrying no error.
 */
package space.melnotia.app.common

data class Success<out Success>(val value: Success) : Result<Success, Nothing>()

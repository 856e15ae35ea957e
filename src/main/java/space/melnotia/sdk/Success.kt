/*
 * The success case of Result, holding the value.
 */
package space.melnotia.sdk

data class Success<Success>(val value: Success) : Result<Success, Nothing>()

/*
 * Error side of Result, usable as any Result through Nothing.
 */
package space.melnotia.chat_sdk.core_module.common

data class Failure<out Failure>(val error: Failure) : Result<Nothing, Failure>()

/*
 * Value side of Result, usable as any Result through Nothing.
 */
package space.melnotia.chat_sdk.core_module.common

data class Success<out Success>(val value: Success) : Result<Success, Nothing>()

/*
 * Wraps any throwable as its cause in an open throwable type that other classes can extend.
 */
package space.melnotia.chat_sdk.ui.application

open class ApplicationThrowable(cause: Throwable) : Throwable(cause)

package space.melnotia.chat_sdk.core_module.common

/**
 * Both type parameters are covariant, so Success and Failure can use Nothing for the unused side.
 */
sealed class Result<out Success, out Failure>

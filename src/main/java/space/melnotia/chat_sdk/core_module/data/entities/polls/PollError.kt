/*
 * Poll failures that each carry an exception; the two objects each hold one fixed exception
 * instance.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

sealed class PollError(val exception: Exception) {
    class Unknown(exception: Exception) : PollError(exception)

    object AlreadyVoted: PollError(IllegalStateException("Already Voted"))
    object UndefinedOption: PollError(IllegalArgumentException("Undefined Option"))
}

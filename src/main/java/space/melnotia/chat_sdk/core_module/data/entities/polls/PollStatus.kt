/*
 * Three poll states; enum ordinals follow the declared order NEW, IN_PROGRESS, DONE.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

enum class PollStatus {
    NEW,
    IN_PROGRESS,
    DONE
}

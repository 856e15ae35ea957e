/*
 * Exposes a list of polls with its initialization state, and lets observers register and
 * unregister for changes to the list.
 */
package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list

import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.Poll
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState

interface PollsList {

    val state: InitializationState

    /**
     * List of polls.
     */
    val polls: List<Poll>

    fun subscribe(observer: PollsListObserver)

    fun unsubscribe(observer: PollsListObserver)

}

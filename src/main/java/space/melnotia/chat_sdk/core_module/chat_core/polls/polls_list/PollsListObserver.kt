package space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list

import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.Poll
import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState

/**
 * Every callback has an empty default body, so an observer overrides only the events it needs.
 * Each passes the PollsList that raised it, letting one observer serve several lists.
 */
interface PollsListObserver {

    /**
     * Called when polls list state changes
     */
    fun onPollsListStateUpdated(pollsList: PollsList, state: InitializationState) {}

    /**
     * Called when polls list is reloaded
     *
     * @param pollsList wrapper instance
     */
    fun onPollsListReloaded(pollsList: PollsList) {}

    /**
     * Called when a poll is started
     *
     * @param poll started poll
     * @param pollsList wrapper instance
     */
    fun onPollStarted(poll: Poll, pollsList: PollsList) {}

    /**
     * Called when a poll is stopped
     *
     * @param poll stopped poll
     * @param pollsList wrapper instance
     */
    fun onPollStopped(poll: Poll, pollsList: PollsList) {}

    /**
     * Called when poll votes for given poll updates
     *
     * @param poll updated poll
     * @param pollsList wrapper instance
     */
    fun onPollVotesUpdated(poll: Poll, pollsList: PollsList) {}
}

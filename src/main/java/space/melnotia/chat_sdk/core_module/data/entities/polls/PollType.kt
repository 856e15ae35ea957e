/*
 * Three poll kinds; only Poll carries a multiselect flag.
 */
package space.melnotia.chat_sdk.core_module.data.entities.polls

sealed class PollType {
    companion object {
        /**
         * Open-ended wins over with-answer, so (true, true, _) gives Input; multiselect counts
         * only when both flags are false.
         */
        fun getPollType(isOpenEnded: Boolean, isWithAnswer: Boolean, isMultiselect: Boolean): PollType = when {
            isOpenEnded -> Input
            isWithAnswer -> Test
            else -> Poll(isMultiselect)
        }
    }

    object Input : PollType()
    object Test : PollType()
    class Poll(val isMultiselect: Boolean): PollType()
}

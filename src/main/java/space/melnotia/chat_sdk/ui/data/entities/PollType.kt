/*
 * Lists three poll kinds: poll, test and open-ended question.
 */
package space.melnotia.chat_sdk.ui.data.entities

enum class PollType {
    POLL, TEST, OPEN_ENDED_QUESTION
}

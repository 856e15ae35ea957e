/*
 * Holds the typed answer to an open-ended poll question, which may be null.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll

data class OpenEndedQuestionAnswerData(
    val answer: String?
)

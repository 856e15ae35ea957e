package space.melnotia.chat_sdk.ui.ui.data.constants.list

/**
 * Each type selects how a list item of the chat or poll screen is presented.
 */
enum class ListItemTypes {
    /**
     * Adding a type means each adapter that switches on these values needs a case for it.
     */
    MESSAGE,
    PINNED_MESSAGE,
    TEXT,
    HEADER,
    SELECTION,
    INPUT_TEXT,
    PROGRESS_INDICATOR,
}

/*
 * Kinds of list rows by widget or role, from input controls to headers, dividers, and loading and
 * empty placeholders.
 */
package space.melnotia.app.ui.data.constants.list

enum class ListItemTypes {
    SELECT,
    CHECKBOX,
    RADIO_BUTTON,
    RADIO_GROUP,
    LINK,
    BUTTON,
    HEADER,
    LIST,
    TEXT,
    INPUT_TEXT,
    INLINE_SELECT,
    SWITCH,
    EMPTY,
    LOADING,
    ROOM,
    DIVIDER,
    CHECKBOX_WITH_SWITCH,
    USER,
    USER_GROUP
}

/*
 * Two reasons an input field is rejected: a bad value or no value.
 */
package space.melnotia.app.ui.data.constants.room

enum class InputFieldErrorType {
    INVALID_VALUE,
    EMPTY_FIELD
}

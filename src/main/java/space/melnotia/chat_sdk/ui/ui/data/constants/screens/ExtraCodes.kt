/*
 * Holds constant key strings, each equal to its own constant name.
 */
package space.melnotia.chat_sdk.ui.ui.data.constants.screens

object ExtraCodes {
    const val MESSAGE_ACTION = "MESSAGE_ACTION"
    const val POLL_ID = "POLL_ID"
}

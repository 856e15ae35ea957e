/*
 * The actions a RoomLinkEvent can request; presenters decide how each one is handled.
 */
package space.melnotia.app.events.base

enum class RoomLinkEventAction {
    ACCEPT,
    CHECK_AUTHORIZATION,
    CONFIRM_ACCOUNT_CHANGE,
    AUTHORIZE,
    SHOW_ROOM,
}

/*
 * One-off events for the user-list screen; Close is the only one.
 */
package space.melnotia.app.ui.fragments.room.user_list

sealed interface UserListScreenEvent {
    data object Close : UserListScreenEvent
}

/*
 * Screen state: Initial until data arrives, then Success wrapping the current UserListScreenData.
 */
package space.melnotia.app.ui.fragments.room.user_list

import space.melnotia.app.ui.data.entities.room.user_list.UserListScreenData

sealed interface UserListScreenState {
    data object Initial : UserListScreenState
    class Success(val data: UserListScreenData) : UserListScreenState
}

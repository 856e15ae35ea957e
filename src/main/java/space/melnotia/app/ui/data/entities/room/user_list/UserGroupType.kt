/*
 * Three group kinds for dividing a room's user list.
 */
package space.melnotia.app.ui.data.entities.room.user_list

enum class UserGroupType {
    RAISED_HANDS,
    ADMINISTRATORS,
    PARTICIPANTS
}

/*
 * Length bounds for user names, room names and passwords, shared across the domain layer.
 */
package space.melnotia.app.domain

object DomainConstants {
    const val USER_NAME_MIN_LENGTH = 2
    const val USER_NAME_MAX_LENGTH = 40
    const val ROOM_NAME_MIN_LENGTH = 1
    const val ROOM_NAME_MAX_LENGTH = 255
    const val PASSWORD_MIN_LENGTH = 6
}

/*
 * Holds event names in colon-separated form, unlike the snake_case names elsewhere in this
 * package. Most user events read user:<action>:<outcome>, and room events start with room:.
 */
package space.melnotia.app.analytics.constants.event_names

object AppMetricaEventNames {
    /**
     * Sign-up, space entry and room entry each have an attempt name and a success name, so one
     * step yields two different strings.
     */
    const val SIGN_UP_ATTEMPT = "user:register:attempt"

    const val SIGN_UP = "user:register:success"

    const val SIGN_IN = "user:signIn:success"

    const val SIGN_OUT = "user:signOut"

    const val SPACE_CREATED = "user:createSpace:success"

    const val ROOM_CREATED = "user:createRoom:success"

    const val INVITE_ACTIVATED = "user:invite:success"

    const val SPACE_ENTER = "user:enterSpace:attempt"

    const val SPACE_ENTERED = "user:enterSpace:success"

    const val ROOM_ENTER = "user:enterRoom:attempt"

    const val ROOM_ENTERED = "user:enterRoom:success"

    const val LEAVE_ROOM = "room:leave"

    const val SESSION_STARTED = "room:sessionStart"

    const val SESSION_HAD_PRESENCE = "room:sessionPresence"

    const val SEND_MESSAGE = "room:chatMessage"

    const val MODERATOR_LEFT_ROOM = "room:moderatorLeave"

    const val ROOM_REJOINED = "room:rejoin"

    const val START_RECORD = "room:startRecord"

    const val SEND_REACTION = "room:reaction"
}

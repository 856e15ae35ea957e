/*
 * The statuses a SpaceInviteEvent can carry, covering pending, authorization and accepted states.
 */
package space.melnotia.app.events.base

enum class SpaceInviteEventStatus {
    PENDING,
    UNAUTHORIZED,
    UNAUTHORIZED_WARNING_WAS_SHOWN,
    AUTHORIZED,
    ACCEPTED
}

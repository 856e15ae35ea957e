/*
 * The statuses a SpaceLinkEvent can carry; unlike invites, it has no unauthorized or accepted
 * value.
 */
package space.melnotia.app.events.base

enum class SpaceLinkEventStatus {
    PENDING,
    UNAUTHORIZED_WARNING_WAS_SHOWN,
    AUTHORIZED,
}

/*
 * Holds the time left until the call ends, in milliseconds.
 */
package space.melnotia.sdk.entities

data class ActivityConfirmationData(
    val timeUntilEndOfCallInMillis: Long
)

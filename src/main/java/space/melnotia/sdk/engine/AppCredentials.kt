/*
 * Immutable holder for an application's id and secret strings.
 */
package space.melnotia.sdk.engine

data class AppCredentials(
        val id: String,
        val secret: String
)

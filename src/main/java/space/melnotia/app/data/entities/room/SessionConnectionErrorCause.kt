/*
 * Stage of session connection setup at which a failure happened.
 */
package space.melnotia.app.data.entities.room

enum class SessionConnectionErrorCause {
    INITIAL_SETUP,
    PRE_CONNECTION_SETUP,
    CONNECTION,
    POST_CONNECTION_SETUP;
}

/*
 * Lists quality-of-service event names as an enum whose value holds the lowercase string.
 */
package space.melnotia.app.analytics.constants.event_names

/**
 * Each value equals its constant's name lowercased; renaming a constant leaves value unchanged.
 */
enum class QOSEventNames(val value: String) {
    USER_FEEDBACK_REQUESTED("user_feedback_requested"),
    USER_FEEDBACK_POSITIVE("user_feedback_positive"),
    USER_FEEDBACK_NEGATIVE("user_feedback_negative"),
    NAVIGATE_ROOM("navigate_room"),
    DEVICES_READY("devices_ready"),
    DEVICE_ACCESS_GRANTED("device_access_granted"),
    JOIN_ATTEMPT("join_attempt"),
    JOIN_SUCCEEDED("join_succeeded"),
    REJOIN_ATTEMPT("rejoin_attempt"),
    REJOIN_SUCCEEDED("rejoin_succeeded"),
    ROOM_RELOAD("room_reload"),
    /**
     * GOT_NONE_TRACKS, GOT_SOME_TRACKS and GOT_ALL_TRACKS are three separate outcomes, each with
     * its own name.
     */
    GOT_NONE_TRACKS("got_none_tracks"),
    GOT_ALL_TRACKS("got_all_tracks"),
    GOT_SOME_TRACKS("got_some_tracks"),
    CHAT_INITIALIZED("chat_initialized")
}

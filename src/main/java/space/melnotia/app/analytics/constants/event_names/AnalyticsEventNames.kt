/*
 * Holds the event names sent for user-interface actions as string constants, grouped by prefix:
 * spaces, rooms, chat, profile, effects and the in-room view. Each value is its constant's name in
 * lowercase, and every one begins with "ui_". Kotlin inlines const val values into calling code at
 * compile time, so a changed string takes effect only where callers are recompiled. A renamed
 * value also becomes a new event name to whatever receives it. Many names end in _state, marking
 * toggles or modes rather than one-off actions.
 */
package space.melnotia.app.analytics.constants.event_names

/**
 * Keep the values unique: two constants sharing one string could not be told apart once sent.
 */
object AnalyticsEventNames {
    const val UI_SPACES_SPACE_CREATE = "ui_spaces_space_create"

    const val UI_SPACES_PROFILE_LOGOUT = "ui_spaces_profile_logout"

    const val UI_SPACES_SPACE_ENTER = "ui_spaces_space_enter"

    const val UI_ROOMS_CREATE_CONFERENCE = "ui_rooms_create_conference"

    const val UI_ROOMS_CREATE_WEBINAR = "ui_rooms_create_webinar"

    /**
     * "ui_rooms_room_enter" differs from UI_ROOM_ENTER's "ui_room_enter" only by the plural
     * prefix, so choosing the wrong constant records the action under the other event.
     */
    const val UI_ROOMS_ROOM_ENTER = "ui_rooms_room_enter"

    const val UI_ROOMS_ROOM_REMOVE = "ui_rooms_room_remove"

    const val UI_ROOMS_ROOM_EDIT = "ui_rooms_room_edit"

    const val UI_ROOMS_ROOM_LINK = "ui_rooms_room_link"

    /**
     * Webinar and conference wait-hall state have separate names, not one event with a room-type
     * field.
     */
    const val UI_ROOMS_WEBINAR_WAIT_HALL_STATE = "ui_rooms_webinar_wait_hall_state"

    const val UI_ROOMS_CONFERENCE_WAIT_HALL_STATE = "ui_rooms_conference_wait_hall_state"

    const val UI_ROOMS_DISABLE_CHAT_STATE = "ui_rooms_disable_chat_state"

    /**
     * Camera, microphone and screenmedia each get their own disable_..._for_regular_users_state
     * name; the device word is the only difference.
     */
    const val UI_ROOMS_DISABLE_CAMERA_FOR_REGULAR_USERS_STATE = "ui_rooms_disable_camera_for_regular_users_state"

    const val UI_ROOMS_DISABLE_MICROPHONE_FOR_REGULAR_USERS_STATE = "ui_rooms_disable_microphone_for_regular_users_state"

    const val UI_ROOMS_DISABLE_SCREENMEDIA_FOR_REGULAR_USERS_STATE = "ui_rooms_disable_screenmedia_for_regular_users_state"

    const val UI_ROOMS_AUTO_RECORDING_STATE = "ui_rooms_auto_recording_state"

    const val UI_CHAT_PINNED_FILTER = "ui_chat_pinned_filter"

    const val UI_CHAT_MESSAGE_MENU_PIN = "ui_chat_message_menu_pin"

    const val UI_CHAT_MESSAGE_MENU_UNPIN = "ui_chat_message_menu_unpin"

    const val UI_CHAT_SEND_MESSAGE = "ui_chat_send_message"

    const val UI_CHAT_MESSAGE_MENU_DELETE = "ui_chat_message_menu_delete"

    /**
     * These dialog names are separate events from the matching create names for spaces,
     * conferences and webinars.
     */
    const val UI_SPACES_SPACE_DIALOG = "ui_spaces_space_dialog"

    const val UI_ROOMS_CONFERENCE_DIALOG = "ui_rooms_conference_dialog"

    const val UI_ROOMS_WEBINAR_DIALOG = "ui_rooms_webinar_dialog"

    /**
     * For both phone and email there is a *_required_state name and a plain *_state name, making
     * four distinct events.
     */
    const val UI_ROOMS_WEBINAR_PHONE_REQUIRED_STATE = "ui_rooms_webinar_phone_required_state"

    const val UI_ROOMS_WEBINAR_EMAIL_REQUIRED_STATE = "ui_rooms_webinar_email_required_state"

    const val UI_ROOMS_WEBINAR_PHONE_STATE = "ui_rooms_webinar_phone_state"

    const val UI_ROOMS_WEBINAR_EMAIL_STATE = "ui_rooms_webinar_email_state"

    const val UI_PROFILE_DELETE_USER = "ui_profile_delete_user"

    const val UI_PROFILE_DELETE_USER_DIALOG = "ui_profile_delete_user_dialog"

    const val UI_EFFECTS_ENABLE_BACKGROUND = "ui_effects_enable_background"

    const val UI_EFFECTS_ENABLE_BLUR = "ui_effects_enable_blur"

    const val UI_EFFECTS_SETTINGS_APPLY = "ui_effects_settings_apply"

    const val UI_EFFECTS_SETTINGS_DISMISS = "ui_effects_settings_dismiss"

    const val UI_EFFECTS_SETTINGS_RESET = "ui_effects_settings_reset"

    const val UI_ROOMS_BACK_TO_SPACES = "ui_rooms_back_to_spaces"

    const val UI_ROOMS_ROOM_FIND = "ui_rooms_room_find"

    const val UI_ROOMS_ROOM_FIND_CLOSE = "ui_rooms_room_find_close"

    const val UI_ROOMS_ROOM_SAVE = "ui_rooms_room_save"

    const val UI_ROOM_ENTER = "ui_room_enter"

    const val UI_ROOM_EXIT = "ui_room_exit"

    const val UI_ROOM_RAISE_HAND = "ui_room_raise_hand"

    const val UI_ROOM_RECORD_START = "ui_room_record_start"

    const val UI_ROOM_RECORD_PAUSE = "ui_room_record_pause"

    const val UI_ROOM_RECORD_RESUME = "ui_room_record_resume"

    const val UI_ROOM_RECORD_STOP = "ui_room_record_stop"

    const val UI_ROOM_INVITE = "ui_room_invite"

    const val UI_ROOM_SUPPORT = "ui_room_support"

    const val UI_ROOM_BANNER_CLICK_BUTTON = "ui_room_banner_click_button"

    const val UI_ROOM_FULL_SCREEN_STATE = "ui_room_full_screen_state"

    const val UI_ROOM_MICROPHONE_STATE = "ui_room_microphone_state"

    const val UI_ROOM_CAMERA_STATE = "ui_room_camera_state"

    /**
     * Initial camera and microphone states are separate events from UI_ROOM_CAMERA_STATE and
     * UI_ROOM_MICROPHONE_STATE.
     */
    const val UI_ROOM_INITIAL_CAMERA_STATE = "ui_room_initial_camera_state"

    const val UI_ROOM_INITIAL_MICROPHONE_STATE = "ui_room_initial_microphone_state"

    const val UI_ROOM_SCREEN_SHARING_STATE = "ui_room_screen_sharing_state"

    const val UI_ROOM_END_CALL = "ui_room_end_call"

    const val UI_ROOM_DEVICES = "ui_room_devices"

    const val UI_ROOM_DEVICES_CAMERA_SELECT = "ui_room_devices_camera_select"

    /**
     * Feedback has four distinct names: close, send, send_explained and details_close.
     */
    const val UI_ROOM_FEEDBACK_CLOSE = "ui_room_feedback_close"

    const val UI_ROOM_FEEDBACK_SEND = "ui_room_feedback_send"

    const val UI_ROOM_FEEDBACK_SEND_EXPLAINED = "ui_room_feedback_send_explained"

    const val UI_ROOM_FEEDBACK_DETAILS_CLOSE = "ui_room_feedback_details_close"

    const val UI_ROOM_REACTION = "ui_room_reaction"

    const val UI_ROOM_CHAT_PANEL_STATE = "ui_room_chat_panel_state"

    const val UI_ROOM_SLOT_FULL_SIZE_STATE = "ui_room_slot_full_size_state"
}

/*
 * Names individual list rows by what they control: camera and audio choices and settings, profile
 * fields such as email and password, and toggles whose names end in SWITCH.
 */
package space.melnotia.app.ui.data.constants.list

enum class ListItemIds {
    FRONT_CAMERA,
    BACK_CAMERA,
    CAMERA_ON,
    CAMERA_OFF,
    AUDIO_ON,
    AUDIO_OFF,
    CAMERA_SETTINGS,
    AUDIO_SETTINGS,
    AUDIO_LEVEL,
    USER_PREVIEW,
    VISUAL_EFFECTS,
    USER_NAME,
    REFERRAL_CODE,
    EMAIL,
    PASSWORD,
    PHONE_NUMBER,
    WAITING_ROOM_SWITCH,
    AUTO_RECORD_SWITCH,
    MICROPHONE_PUBLISHING_SWITCH,
    CAMERA_PUBLISHING_SWITCH,
    CHAT_SWITCH,
    SCREEN_SHARING_SWITCH,
    SELF_RENAME_SWITCH,
    HAND_RAISING_SWITCH
}

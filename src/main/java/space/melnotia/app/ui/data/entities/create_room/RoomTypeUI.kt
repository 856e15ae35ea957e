/*
 * Holds, for each room type, the Android string resource IDs and switch-visibility flags used by
 * the room creation and room settings texts. Each constant fills the same constructor, so code
 * reading a property never needs to check which type it has. The companion lookup turns a
 * data-layer RoomType into its UI constant by comparing constant names, so both enums must keep
 * matching names.
 */
package space.melnotia.app.ui.data.entities.create_room

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.RoomType

/**
 * Every Int property is an R.string resource ID, not text, and must be resolved through Android
 * resources before display. The List properties hold several such IDs in declaration order. The
 * needShow flags say, per type, whether each permission switch is offered.
 */
enum class RoomTypeUI(
        val roomTypeName: Int,
        val radioButtonLabel: Int,
        val inputLabel: Int,
        val inputHint: Int,
        val nextStepButtonName: Int,
        val descriptions: List<Int>,
        val createRoomTitle: Int,
        val createRoomButton: Int,
        val settingRoomTitle: Int,
        val waitingRoomDescription: Int,
        val microphoneDeviceSettingDescription: Int,
        val cameraDeviceSettingDescription: Int,
        val demonstrationSettingDescriptions: List<Int>,
        val needShowSelfRenamingSwitch: Boolean,
        val needShowHandRaisingSwitch: Boolean,
        val needShowCameraAllowingSwitch: Boolean,
        val needShowMicrophoneAllowingSwitch: Boolean,
        val needShowScreenSharingSwitch: Boolean,
) {
    /**
     * LESSON takes all of its texts from the conference-named resources and turns on all five
     * switches. It has two demonstration descriptions: availability, then rules.
     */
    LESSON(
            roomTypeName = R.string.label_conference,
            radioButtonLabel = R.string.label_conference_with_count,
            inputLabel = R.string.label_conference_name,
            inputHint = R.string.hint_input_conference_name,
            nextStepButtonName = R.string.button_continue_conference_create,
            descriptions = listOf(
                    R.string.label_conference_description_possibilities,
                    R.string.label_conference_description_settings,
            ),
            createRoomTitle = R.string.title_create_conference,
            createRoomButton = R.string.button_create_conference,
            settingRoomTitle = R.string.title_setting_conference,
            waitingRoomDescription = R.string.description_conference_waiting_room,
            microphoneDeviceSettingDescription = R.string.description_conference_microphone_publishing,
            cameraDeviceSettingDescription = R.string.description_conference_camera_publishing,
            demonstrationSettingDescriptions = listOf(
                    R.string.description_conference_demonstration_availability,
                    R.string.description_conference_demonstration_rules,
            ),
            needShowSelfRenamingSwitch = true,
            needShowHandRaisingSwitch = true,
            needShowCameraAllowingSwitch = true,
            needShowMicrophoneAllowingSwitch = true,
            needShowScreenSharingSwitch = true,
    ),
    /**
     * WEBINAR turns off all five switches and has only one demonstration description. Code that
     * reads demonstrationSettingDescriptions must not assume it has two entries.
     */
    WEBINAR(
            roomTypeName = R.string.label_webinar,
            radioButtonLabel = R.string.label_webinar_with_count,
            inputLabel = R.string.label_webinar_name,
            inputHint = R.string.hint_input_webinar_name,
            nextStepButtonName = R.string.button_continue_webinar_create,
            descriptions = listOf(
                    R.string.label_webinar_description_possibilities,
                    R.string.label_webinar_description_speaker,
            ),
            createRoomTitle = R.string.title_create_webinar,
            createRoomButton = R.string.button_create_webinar,
            settingRoomTitle = R.string.title_setting_webinar,
            waitingRoomDescription = R.string.description_webinar_waiting_room,
            microphoneDeviceSettingDescription = R.string.description_webinar_microphone_publishing,
            cameraDeviceSettingDescription = R.string.description_webinar_camera_publishing,
            demonstrationSettingDescriptions = listOf(
                    R.string.description_webinar_demonstration_availability,
            ),
            needShowSelfRenamingSwitch = false,
            needShowHandRaisingSwitch = false,
            needShowCameraAllowingSwitch = false,
            needShowMicrophoneAllowingSwitch = false,
            needShowScreenSharingSwitch = false,
    );

    companion object {
        // UI types are matched to data room types by enum constant name.
        fun getByRoomType(roomType: RoomType?): RoomTypeUI? {
            // A missing room type returns null at once, without searching.
            if (roomType == null) return null
            // entries.find checks LESSON, then WEBINAR, and returns the first constant whose name
            // equals the RoomType name. For example, a RoomType named WEBINAR gives WEBINAR, and a
            // name with no matching UI constant gives null. Renaming a constant in either enum
            // therefore breaks the mapping without any error.
            return entries.find { roomTypeUI ->
                roomTypeUI.name == roomType.name
            }
        }
    }
}

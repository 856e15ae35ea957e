/*
 * Builds the rows for the content pane of a room settings screen, using whichever RoomSetting
 * section is selected in RoomSettingsScreenData. generateListItems hands off to one builder per
 * section. Each builder puts together switch, text input, checkbox and description rows, driven
 * mostly by the RoomTypeUI entry for the room's type and by availability flags on the screen data.
 * Optional rows come back as null or an empty list and are dropped before a section's list is
 * returned. Switch rows carry fixed string ids so clicks can be told apart, and their checked
 * state comes from roomInfo, inverted for the "disable" style switches.
 */
package space.melnotia.app.ui.list.generators.room_settings

import android.text.InputType
import android.view.inputmethod.EditorInfo
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.create_room.RoomInputFormSettingsOptionUI
import space.melnotia.app.ui.data.entities.create_room.RoomSetting
import space.melnotia.app.ui.data.entities.create_room.RoomSettingsScreenData
import space.melnotia.app.ui.data.entities.create_room.RoomTypeUI
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.CheckboxWithSwitchData
import space.melnotia.app.ui.data.entities.list_item.data.InfoTextBlockData
import space.melnotia.app.ui.data.entities.list_item.data.SwitchData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.utils.resources.ResourcesUtils

class RoomSettingGenerator {

    /**
     * RoomSetting values not matched by the listed branches fall through to the else and produce
     * no rows.
     */
    fun generateListItems(data: RoomSettingsScreenData): List<ListItem> {
        return when (data.selectedRoomSetting) {
            RoomSetting.GENERAL_SETTINGS -> generateGeneralSettingsItems(data)
            RoomSetting.INPUT_FIELDS -> generateInputFieldsItems(data)
            RoomSetting.DEVICE_SETTINGS -> generateDeviceSettingsItems(data)
            RoomSetting.DEMONSTRATION_SETTINGS -> generateDemonstrationItems(data)
            RoomSetting.CHAT_SETTINGS -> generateChatSettingsItem(data)
            else -> emptyList()
        }
    }

    /**
     * Rows come out in a fixed order: name input, waiting room pair, auto-record pair, self-rename
     * switch, hand-raising switch. The list is nullable so the two optional switch builders can be
     * added directly and their nulls filtered once at the end.
     */
    private fun generateGeneralSettingsItems(data: RoomSettingsScreenData): List<ListItem> {
        val items = mutableListOf<ListItem?>()
        items.add(generateRoomNameInput(data))
        items.addAll(generateWaitingRoomItems(data))
        items.addAll(generateAutoRecordRoomItems(data))
        items.add(generateSelfRenameSwitchItem(data))
        items.add(generateHandRaisingSwitchItem(data))

        return items.filterNotNull()
    }

    /**
     * The name input is produced in every case; if the room type has no RoomTypeUI entry, hint and
     * title are null while the value and the required-field error are still set.
     */
    private fun generateRoomNameInput(data: RoomSettingsScreenData): ListItem {
        val inputType = RoomTypeUI.getByRoomType(data.roomInfo.roomType)

        // A null name value becomes an empty string; the cast expects the field to hold a String
        // or null.
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            data = TextInputData(
                value = data.fieldSet.nameField.value as String? ?: "",
                hint = inputType?.let { ResourcesUtils.getString(it.inputHint) },
                error = ResourcesUtils.getString(R.string.error_required_to_fill),
                title = inputType?.let { ResourcesUtils.getString(it.inputLabel) }
            ),
            settings = Settings(
                maxLength = 255,
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                imeOptions = EditorInfo.IME_ACTION_DONE
            )
        )
    }
    /**
     * The pair appears only when the screen data reports the waiting room as available; even then
     * the description is dropped by listOfNotNull when the room type supplies none.
     */
    private fun generateWaitingRoomItems(data: RoomSettingsScreenData): List<ListItem> {
        return if (data.isWaitingRoomAvailable) {
            listOfNotNull(
                generateWaitingRoomSwitchItem(data),
                generateWaitingRoomDescriptionItem(data)
            )
        } else {
            emptyList()
        }
    }

    /**
     * The checked state mirrors isWaitingRoomEnabled directly, unlike the disable-style switches
     * below, which invert their flag.
     */
    private fun generateWaitingRoomSwitchItem(data: RoomSettingsScreenData): ListItem {
        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "WAITING_ROOM_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_waiting_room),
                isChecked = data.roomInfo.isWaitingRoomEnabled
            ),
            settings = Settings(marginStartInDp = 16)
        )
    }

    /**
     * Returns null both when the room type has no RoomTypeUI entry and when that entry has no
     * waiting room description.
     */
    private fun generateWaitingRoomDescriptionItem(data: RoomSettingsScreenData): ListItem? {
        val descriptionResourceId = RoomTypeUI.getByRoomType(data.roomInfo.roomType)?.waitingRoomDescription ?: return null

        return ListItem(
            type = ListItemTypes.TEXT,
            data = InfoTextBlockData(text = ResourcesUtils.getString(descriptionResourceId))
        )
    }

    /**
     * Unlike the waiting room pair, both rows are present whenever the feature is available,
     * because the description comes from a fixed string resource rather than from the room type.
     */
    private fun generateAutoRecordRoomItems(data: RoomSettingsScreenData): List<ListItem> {
        return if (data.isAutoRoomRecordingAvailable) {
            listOf(
                generateAutoRecordSwitchItem(data),
                generateAutoRecordDescriptionItem()
            )
        } else {
            emptyList()
        }
    }

    private fun generateAutoRecordSwitchItem(data: RoomSettingsScreenData): ListItem {
        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "AUTO_RECORD_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_auto_room_recording),
                isChecked = data.roomInfo.isAutoRoomRecordingEnabled
            ),
            settings = Settings(marginStartInDp = 24)
        )
    }

    private fun generateAutoRecordDescriptionItem(): ListItem = ListItem(
        type = ListItemTypes.TEXT,
        data = InfoTextBlockData(text = ResourcesUtils.getString(R.string.description_auto_record_room))
    )

    /**
     * isFeatureAvailable returns false, so this returns null before the room type is consulted.
     * Past that gate, the switch appears only when the room type entry exists and asks for it, and
     * "checked" means self-renaming is not allowed.
     */
    private fun generateSelfRenameSwitchItem(data: RoomSettingsScreenData): ListItem? {
        if (!isFeatureAvailable()) return null

        val roomTypeData = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        // The != true comparison treats a missing room type and a false flag the same way, as
        // "hide".
        if (roomTypeData?.needShowSelfRenamingSwitch != true) return null

        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "SELF_RENAME_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_disable_self_renaming),
                isChecked = !data.roomInfo.isSelfRenamingAllowed
            ),
            settings = Settings(marginStartInDp = 16)
        )
    }

    /**
     * Gated exactly like the self-rename switch; "checked" means hand raising is not allowed.
     */
    private fun generateHandRaisingSwitchItem(data: RoomSettingsScreenData): ListItem? {
        if (!isFeatureAvailable()) return null

        val roomTypeData = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        if (roomTypeData?.needShowHandRaisingSwitch != true) return null

        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "HAND_RAISING_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_disable_hand_raising),
                isChecked = !data.roomInfo.isHandRaisingAllowed
            ),
            settings = Settings(marginStartInDp = 16)
        )
    }

    /**
     * Walks every RoomInputFormSettingsOption in declaration order and emits a
     * checkbox-with-switch row plus a description row for each option that has a UI mapping;
     * options without one are skipped entirely. Each mapped option must have an entry in
     * inputFieldOptions, or the !! lookups throw. The "required" switch is enabled only while its
     * checkbox is selected.
     */
    private fun generateInputFieldsItems(data: RoomSettingsScreenData): List<ListItem> {
        val items = mutableListOf<ListItem?>()
        // index counts every enum entry, including skipped ones, so margin 0 goes only to the very
        // first entry; if that entry has no UI mapping, the first row shown gets margin 8.
        RoomInputFormSettingsOption.entries.forEachIndexed { index, option ->
            val optionUI = RoomInputFormSettingsOptionUI.getByRoomInputFormSettingsOption(option) ?: return@forEachIndexed
            items.add(
                ListItem(
                    type = ListItemTypes.CHECKBOX_WITH_SWITCH,
                    id = option.name,
                    data = CheckboxWithSwitchData(
                        checkboxText = ResourcesUtils.getString(optionUI.optionNameResourceId),
                        isCheckboxChecked = data.inputFieldOptions[option]!!.isSelected,
                        switchText = ResourcesUtils.getString(R.string.label_required),
                        isSwitchChecked = data.inputFieldOptions[option]!!.isRequired,
                        isSwitchEnabled = data.inputFieldOptions[option]!!.isSelected
                    ),
                    settings = Settings(
                        marginStartInDp = if (index == 0) 0 else 8
                    )
                )
            )
            // The description row follows its checkbox row directly and has no id.
            items.add(
                ListItem(
                    type = ListItemTypes.TEXT,
                    data = InfoTextBlockData(
                        text = ResourcesUtils.getString(optionUI.descriptionResourceId)
                    )
                )
            )
        }

        return items.filterNotNull()
    }

    /**
     * Order is microphone switch, microphone text, camera switch, camera text, and each is dropped
     * independently when the room type does not supply it.
     */
    private fun generateDeviceSettingsItems(data: RoomSettingsScreenData): List<ListItem> {
        return listOfNotNull(
            generateMicrophoneSwitchItem(data),
            generateMicrophoneDescriptionItem(data),
            generateCameraSwitchItem(data),
            generateCameraDescriptionItem(data)
        )
    }

    /**
     * Unlike its neighbours, this returns early on an unknown room type before testing the flag;
     * either way the result is null. "Checked" means microphone publishing is not allowed.
     */
    private fun generateMicrophoneSwitchItem(data: RoomSettingsScreenData): ListItem? {
        val roomTypeData = RoomTypeUI.getByRoomType(data.roomInfo.roomType) ?: return null

        if (roomTypeData.needShowMicrophoneAllowingSwitch != true) return null

        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "MICROPHONE_PUBLISHING_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_microphone_publishing),
                isChecked = !data.roomInfo.isMicrophonePublishingAllowed
            ),
            settings = Settings(marginStartInDp = -8)
        )
    }

    private fun generateMicrophoneDescriptionItem(data: RoomSettingsScreenData): ListItem? {
        val descriptionResourceId = RoomTypeUI.getByRoomType(data.roomInfo.roomType)?.microphoneDeviceSettingDescription
            ?: return null

        return ListItem(
            type = ListItemTypes.TEXT,
            data = InfoTextBlockData(text = ResourcesUtils.getString(descriptionResourceId))
        )
    }

    /**
     * "Checked" means camera publishing is not allowed.
     */
    private fun generateCameraSwitchItem(data: RoomSettingsScreenData): ListItem? {
        val roomTypeData = RoomTypeUI.getByRoomType(data.roomInfo.roomType)

        if (roomTypeData?.needShowCameraAllowingSwitch != true) return null

        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "CAMERA_PUBLISHING_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_camera_publishing),
                isChecked = !data.roomInfo.isCameraPublishingAllowed
            ),
            settings = Settings(marginStartInDp = 16)
        )
    }

    /**
     * Margin example: when the room type shows the camera switch, this text gets start margin 0;
     * when it does not, or the room type is unknown, it gets 16.
     */
    private fun generateCameraDescriptionItem(data: RoomSettingsScreenData): ListItem? {
        val descriptionResourceId = RoomTypeUI.getByRoomType(data.roomInfo.roomType)?.cameraDeviceSettingDescription
            ?: return null

        return ListItem(
            type = ListItemTypes.TEXT,
            data = InfoTextBlockData(text = ResourcesUtils.getString(descriptionResourceId)),
            settings = Settings(
                marginStartInDp = if (RoomTypeUI.getByRoomType(data.roomInfo.roomType)?.needShowCameraAllowingSwitch == true) {
                    0
                } else {
                    16
                }
            )
        )
    }

    /**
     * Has one switch and no room type check, and it does not test isChatAvailable itself;
     * RoomSettingsGenerator leaves out the chat tab when chat is unavailable.
     */
    private fun generateChatSettingsItem(data: RoomSettingsScreenData): List<ListItem> {
        return listOf(
            ListItem(
                type = ListItemTypes.SWITCH,
                id = "CHAT_SWITCH",
                data = SwitchData(
                    leftDescription = ResourcesUtils.getString(R.string.label_disable_chat),
                    isChecked = !data.roomInfo.isChatAllowed
                ),
                settings = Settings(marginStartInDp = -8)
            )
        )
    }

    /**
     * Switch first, then zero or more description rows; an unknown room type yields an empty list.
     */
    private fun generateDemonstrationItems(data: RoomSettingsScreenData): List<ListItem> {
        val items = mutableListOf<ListItem?>()
        items.add(generateScreenSharingSwitchItem(data))
        items.addAll(generateScreenSharingDescriptionItems(data))

        return items.filterNotNull()
    }

    private fun generateScreenSharingSwitchItem(data: RoomSettingsScreenData): ListItem? {
        val roomTypeData = RoomTypeUI.getByRoomType(data.roomInfo.roomType)
        if (roomTypeData?.needShowScreenSharingSwitch != true) return null

        return ListItem(
            type = ListItemTypes.SWITCH,
            id = "SCREEN_SHARING_SWITCH",
            data = SwitchData(
                leftDescription = ResourcesUtils.getString(R.string.label_disable_screen_sharing),
                isChecked = !data.roomInfo.isScreenMediaPublishingAllowed
            ),
            settings = Settings(marginStartInDp = -8)
        )
    }

    private fun generateScreenSharingDescriptionItems(data: RoomSettingsScreenData): List<ListItem> {
        val demonstrationSettingDescriptions = RoomTypeUI.getByRoomType(data.roomInfo.roomType)?.demonstrationSettingDescriptions
        // A null list and an empty list both produce no description rows.
        if (demonstrationSettingDescriptions?.isNotEmpty() != true) return emptyList()
        // Margin example: three description ids get start margins 0, 8 and 8.
        return demonstrationSettingDescriptions.mapIndexed { index, descriptionId ->
            ListItem(
                type = ListItemTypes.TEXT,
                data = InfoTextBlockData(
                    text = ResourcesUtils.getString(descriptionId)
                ),
                settings = Settings(
                    marginStartInDp = if (index == 0) 0 else 8
                )
            )
        }
    }

    /**
     * Returns a constant false, so generateSelfRenameSwitchItem and generateHandRaisingSwitchItem
     * return null on every call.
     */
    private fun isFeatureAvailable(): Boolean {
        return false
    }
}

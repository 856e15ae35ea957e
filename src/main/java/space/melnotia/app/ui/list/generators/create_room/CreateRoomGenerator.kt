/*
 * Builds the create room form as an ordered list of ListItem rows from the current screen data: a
 * room type header, a radio button for each mapped room type, a divider, the room name input, then
 * description blocks. Every text is resolved through ResourcesUtils at build time. The selected
 * room type decides which radio is checked, the title and hint of the input, and which
 * descriptions appear.
 */
package space.melnotia.app.ui.list.generators.create_room

import android.text.InputType
import android.view.inputmethod.EditorInfo
import space.melnotia.app.R
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.create_room.CreateRoomScreenData
import space.melnotia.app.ui.data.entities.create_room.RoomTypeUI
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.HeaderData
import space.melnotia.app.ui.data.entities.list_item.data.InfoBlockData
import space.melnotia.app.ui.data.entities.list_item.data.RadioButtonData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.utils.resources.ResourcesUtils

class CreateRoomGenerator {

    /**
     * The order of the adds is the on-screen order; either addAll section may add no rows.
     */
    fun generateListItems(data: CreateRoomScreenData): List<ListItem> {
        return buildList {
            add(generateRoomTypeHeader())
            addAll(generateRoomTypes(data))
            add(generateDivider())
            add(generateRoomNameInput(data))
            addAll(generateInfoBlocks(data))
        }
    }

    private fun generateRoomTypeHeader(): ListItem {
        return ListItem(
            type = ListItemTypes.HEADER,
            data = HeaderData(
                header = ResourcesUtils.getString(R.string.label_room_type),
                textAppearanceResource = R.style.App_label_bold_SecondaryBase,
            ),
            settings = Settings(
                marginTopInDp = 8,
                marginBottomInDp = 8,
            )
        )
    }

    private fun generateRoomTypes(data: CreateRoomScreenData): List<ListItem> {
        // Room types without a UI mapping become null and are dropped, so there can be fewer
        // radios than enum entries; the order follows the enum's declaration order.
        return RoomType.entries.map {
            val roomTypeUI = RoomTypeUI.getByRoomType(it) ?: return@map null
            // Using the enum name as the row id keeps each radio's identity stable across
            // rebuilds.
            return@map ListItem(
                type = ListItemTypes.RADIO_BUTTON,
                id = it.name,
                data = RadioButtonData(
                    leftDescription = ResourcesUtils.getString(roomTypeUI.radioButtonLabel),
                    isChecked = data.fieldSet.roomTypeField.value == it,
                ),
            )
        }.filterNotNull()
    }

    private fun generateDivider(): ListItem {
        return ListItem(
            type = ListItemTypes.DIVIDER,
            data = Unit,
            settings = Settings(
                marginTopInDp = 8,
            )
        )
    }

    private fun generateRoomNameInput(data: CreateRoomScreenData): ListItem {
        // A null name becomes an empty string, so the input never receives a null value.
        val nameFieldValue = data.fieldSet.nameField.value.orEmpty()
        // When this lookup returns null, the title and hint below are null.
        val type = RoomTypeUI.getByRoomType(data.fieldSet.roomTypeField.value)

        // The required-field error text is set on every build. Settings is filled by position, so
        // these seven values must follow its constructor order. The input type asks for plain text
        // with sentence capitalization, and the keyboard action is Done.
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            data = TextInputData(
                value = nameFieldValue,
                title = type?.inputLabel?.let { ResourcesUtils.getString(it) },
                hint = type?.inputHint?.let { ResourcesUtils.getString(it) },
                error = ResourcesUtils.getString(R.string.error_required_to_fill),
            ),
            settings = Settings(
                16,
                null,
                null,
                null,
                255,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                EditorInfo.IME_ACTION_DONE,
            )
        )
    }

    private fun generateInfoBlocks(data: CreateRoomScreenData): List<ListItem> {
        val roomType = data.fieldSet.roomTypeField.value
        val descriptions = RoomTypeUI.getByRoomType(roomType)?.descriptions

        // No mapping or no descriptions gives an empty list, so no info rows follow the input.
        if (descriptions.isNullOrEmpty()) {
            return emptyList()
        }

        // Example with three descriptions: the top/bottom margins are 16/8, then 8/0, then 8/0.
        return descriptions.mapIndexed { index, descriptionId ->
            // Larger spacing above the first label
            val topSpacing = if (index == 0) {
                16
            } else {
                8
            }
            // Only the first label gets spacing below
            val bottomSpacing = if (index == 0) {
                8
            } else {
                0
            }
            ListItem(
                type = ListItemTypes.TEXT,
                data = InfoBlockData(
                    text = ResourcesUtils.getString(descriptionId),
                ),
                settings = Settings(
                    marginTopInDp = topSpacing,
                    marginBottomInDp = bottomSpacing,
                )
            )
        }
    }
}

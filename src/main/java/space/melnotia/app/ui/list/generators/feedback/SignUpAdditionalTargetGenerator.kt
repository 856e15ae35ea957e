/*
 * Builds the list for the sign-up screen that asks how the user plans to use the app, rebuilding
 * it from SignUpAdditionalTargetScreenData on every call. The list has a fixed header, then one
 * checkbox per AdditionalTargetUse entry in enum order, then a free-text input only while OTHER is
 * checked. Checked states come from the additionalTargetUse map, and a missing entry counts as
 * unchecked. The input's value comes from customAdditionalTargetUse.
 */
package space.melnotia.app.ui.list.generators.feedback

import space.melnotia.app.R
import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.CheckboxData
import space.melnotia.app.ui.data.entities.list_item.data.HeaderData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.data.entities.sign_up_additional_target.SignUpAdditionalTargetScreenData
import space.melnotia.utils.resources.ResourcesUtils

class SignUpAdditionalTargetGenerator {

    fun generateListItems(data: SignUpAdditionalTargetScreenData): MutableList<ListItem> =
        mutableListOf<ListItem>().apply {
            add(generateHeaderListItem())
            addAll(generateCheckBoxListItems(data))
            // The map lookup returns null for a missing key, so comparing with true treats an
            // absent OTHER the same as an unchecked one.
            if (data.additionalTargetUse[AdditionalTargetUse.OTHER] == true) {
                add(generateTextInputItem(data))
            }
        }

    private fun generateCheckBoxListItems(data: SignUpAdditionalTargetScreenData): List<ListItem> =
        AdditionalTargetUse.entries
            .map {
                val isChecked = data.additionalTargetUse.getOrDefault(it, false)
                // The when is used as an expression, so it must cover every enum entry, and adding
                // an AdditionalTargetUse value will not compile until a label is mapped here.
                val text = when (it) {
                    AdditionalTargetUse.MEETINGS ->
                        R.string.label_additional_target_use_meetings

                    AdditionalTargetUse.WEBINARS ->
                        R.string.label_additional_target_use_webinars

                    AdditionalTargetUse.CONSULTING ->
                        R.string.label_additional_target_use_consulting

                    AdditionalTargetUse.OTHER ->
                        R.string.label_additional_target_use_other
                }.let { resId -> ResourcesUtils.getString(resId) }
                // The checkbox id is the enum name, and it is the only link from an item back to
                // its AdditionalTargetUse value.
                generateCheckboxItem(
                    id = it.name,
                    text = text,
                    isChecked = isChecked
                )
            }

    /**
     * The header has no id and sets only an 8dp bottom margin, and its text is the same whatever
     * the screen data holds.
     */
    private fun generateHeaderListItem(): ListItem =
        ListItem(
            type = ListItemTypes.HEADER,
            data = HeaderData(
                header = ResourcesUtils.getString(
                    R.string.label_how_plan_to_use
                ),
                textAppearanceResource = R.style.App_label_bold_SecondaryBase
            ),
            settings = Settings(
                marginBottomInDp = 8
            )
        )

    private fun generateCheckboxItem(id: String, text: String, isChecked: Boolean): ListItem =
        ListItem(
            type = ListItemTypes.CHECKBOX,
            id = id,
            data = CheckboxData(
                description = text,
                isChecked = isChecked
            )
        )

    /**
     * Unlike the checkboxes, the input gets no id. A null customAdditionalTargetUse is shown as an
     * empty field, and entries are limited to 255 characters.
     */
    private fun generateTextInputItem(data: SignUpAdditionalTargetScreenData): ListItem =
        ListItem(
            type = ListItemTypes.INPUT_TEXT,
            data = TextInputData(
                value = data.customAdditionalTargetUse ?: "",
                hint = ResourcesUtils.getString(
                    R.string.placeholder_write_your_words
                )
            ),
            settings = Settings(
                maxLength = 255
            )
        )
}

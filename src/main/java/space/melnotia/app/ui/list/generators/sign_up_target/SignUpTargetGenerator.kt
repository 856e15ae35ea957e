/*
 * Builds a list with a name input, a target-use picker and, only when the field set carries a
 * referral-code field, a referral-code row. Each builder reads its field from
 * SignUpTargetScreenData.fieldSet. It then maps the validation returned by
 * findFirstInvalidValidation to a localized error, or to null for a valid field. The picker
 * options come from the TargetUse enum, matched by name to the private TargetUseUi enum, which
 * supplies each option's title string and icon. The referral row copies the applied and can-apply
 * flags directly from the screen data.
 */
package space.melnotia.app.ui.list.generators.sign_up_target

import androidx.annotation.DrawableRes
import space.melnotia.app.R
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.DropDownData
import space.melnotia.app.ui.data.entities.list_item.data.PopupMenuItemData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.data.entities.list_item.data.referral_code.ReferralCodeData
import space.melnotia.app.ui.data.entities.sign_up_target.SignUpTargetScreenData
import space.melnotia.app.ui.fields.validations.ReferralCodeValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.EqualsValueValidation
import space.melnotia.extensions.fields.validations.MaxLengthValidation
import space.melnotia.extensions.fields.validations.MinLengthValueValidation
import space.melnotia.extensions.fields.validations.UnknownReasonValidation
import space.melnotia.utils.resources.ResourcesUtils

class SignUpTargetGenerator {

    /**
     * A null referralCodeField leaves the list at two rows, and generateReferralCodeItem depends
     * on this check.
     */
    fun generateListItems(data: SignUpTargetScreenData) = mutableListOf<ListItem>().apply {
        add(generateTextInputItem(data))
        add(generateTargetUseItem(data))
        if (data.fieldSet.referralCodeField != null) {
            add(generateReferralCodeItem(data))
        }
    }

    private fun generateTextInputItem(data: SignUpTargetScreenData): ListItem {
        val nameField = data.fieldSet.nameField
        val inputData = TextInputData(
            value = nameField.value.orEmpty(),
            hint = ResourcesUtils.getString(R.string.placeholder_enter_your_name),
            error = nameField.getNameError(),
            title = ResourcesUtils.getString(R.string.label_user_name)
        )
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            id = "USER_NAME",
            data = inputData,
            settings = Settings(marginStartInDp = 4, marginEndInDp = 4)
        )
    }

    /**
     * Only the single validation returned by findFirstInvalidValidation decides the message, so
     * other failing rules on the same value are not reported.
     */
    private fun Field<*>.getNameError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            // No length error is shown while the name is still empty
            is MinLengthValueValidation -> if ((value as? String).orEmpty().isEmpty()) {
                null
            } else {
                // A two-character name under a minLength of 3 reaches this branch and gets the
                // short-name message filled with 3. A non-String value counts as empty through the
                // safe cast above.
                ResourcesUtils.getString(
                    R.string.error_name_field_is_short,
                    invalidValidation.minLength
                )
            }

            is MaxLengthValidation -> ResourcesUtils.getString(
                R.string.error_name_field_is_long,
                invalidValidation.maxLength
            )

            is EqualsValueValidation -> ResourcesUtils.getString(R.string.error_name_field_match_email)

            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    private fun generateTargetUseItem(data: SignUpTargetScreenData): ListItem {
        val label = ResourcesUtils.getString(
            R.string.label_target_use_app,
            ResourcesUtils.getString(R.string.app_name)
        )
        val hint = ResourcesUtils.getString(R.string.placeholder_select_target_use)
        val dropDownItems = generateDropDownItems(data)
        // find takes the first item flagged as selected. When no target use is chosen, no item is
        // flagged and selectedValue is null.
        val initialSelectedItem =
            dropDownItems.find { (it.data as? PopupMenuItemData)?.isSelected == true }
        val dropDownData = DropDownData(
            selectedValue = initialSelectedItem,
            items = dropDownItems,
            hint = hint,
            title = label,
            error = data.fieldSet.targetUseField.getTargetUseError()
        )
        return ListItem(
            type = ListItemTypes.INLINE_SELECT,
            data = dropDownData,
            settings = Settings(16),
        )
    }

    /**
     * Only UnknownReasonValidation yields text here, and any other failing validation leaves the
     * picker without an error.
     */
    private fun Field<*>.getTargetUseError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    private fun generateDropDownItems(data: SignUpTargetScreenData) = TargetUse.entries.map {
        // valueOf throws IllegalArgumentException if a TargetUse entry has no TargetUseUi constant
        // of the same name. For example, an entry named PERSONAL takes its title and icon from
        // TargetUseUi.PERSONAL.
        val targetUseUi = TargetUseUi.valueOf(it.name)
        // Selection compares enum names, so a null field value marks no option. The item id is the
        // shared constant name.
        ListItem(
            id = targetUseUi.name,
            data = PopupMenuItemData(
                name = ResourcesUtils.getString(targetUseUi.titleResourceId),
                iconResourceId = targetUseUi.iconResourceId,
                isSelected = data.fieldSet.targetUseField.value?.name == targetUseUi.name,
            )
        )
    }

    private fun generateReferralCodeItem(data: SignUpTargetScreenData): ListItem {
        // The !! holds only because generateListItems calls this after its null check. Any other
        // caller with a null referralCodeField gets a NullPointerException.
        val field = data.fieldSet.referralCodeField!!
        val inputData = ReferralCodeData(
            value = field.value.orEmpty(),
            hint = ResourcesUtils.getString(R.string.placeholder_referral_code),
            title = ResourcesUtils.getString(R.string.label_enter_referral_code),
            error = field.getReferralCodeError(),
            isApplied = data.isReferralCodeApplied,
            isValid = data.canApplyReferralCode
        )
        return ListItem(
            id = "REFERRAL_CODE",
            data = inputData
        )
    }

    /**
     * ReferralCodeValidation and MaxLengthValidation share one invalid-code message, so an
     * over-long code reads the same as a rejected one.
     */
    private fun Field<*>.getReferralCodeError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            is ReferralCodeValidation, is MaxLengthValidation -> ResourcesUtils.getString(R.string.error_referral_code_is_invalid)
            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    /**
     * The constant names must match the TargetUse entries because generateDropDownItems looks them
     * up with valueOf. The option order follows TargetUse.entries, not the order declared here.
     */
    private enum class TargetUseUi(val titleResourceId: Int, @DrawableRes val iconResourceId: Int) {
        PARTICIPANT(R.string.label_target_use_student, R.drawable.ic_user_new),
        PERSONAL(R.string.label_target_use_personal, R.drawable.ic_users),
        COMPANY(R.string.label_target_use_company, R.drawable.ic_user_session),
    }

}

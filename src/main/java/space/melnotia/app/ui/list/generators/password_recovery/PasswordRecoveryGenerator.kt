/*
 * Builds list rows for the password recovery screen in two states. Before recovery, the list is a
 * description text followed by an email input that shows the current field value and, when the
 * field fails validation, an error message. After recovery, it is one text row naming the email
 * and the seconds left until redirect, with the email styled bold. Every row reads from the
 * PasswordRecoveryScreenData passed in, so each call reflects that state at the moment it is made.
 */
package space.melnotia.app.ui.list.generators.password_recovery

import space.melnotia.app.R
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.data.entities.password_recovery.PasswordRecoveryScreenData
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.UnknownReasonValidation
import space.melnotia.utils.resources.ResourcesUtils

@Suppress("MemberVisibilityCanBePrivate")
class PasswordRecoveryGenerator {

    fun generateListItemsForPasswordRecoveryState(data: PasswordRecoveryScreenData): List<ListItem> {
        return listOf(
            generatePasswordRecoveryDescription(),
            generateEmailInputItem(data),
        )
    }

    fun generateListItemsForPasswordRecoveredState(data: PasswordRecoveryScreenData): List<ListItem> {
        return listOf(
            generatePasswordRecoveredDescription(data)
        )
    }

    private fun generatePasswordRecoveredDescription(data: PasswordRecoveryScreenData): ListItem {
        // The recovered state requires both a non-null email value and a non-null
        // leftSecondsForRedirect; if either is null, the !! throws a NullPointerException.
        val email = data.fieldSet.emailField.value!!
        // getQuantityString picks the plural form that matches the seconds count, and that phrase
        // becomes the second format argument, after the email.
        val description = ResourcesUtils.getString(
            R.string.description_password_recovered,
            email,
            ResourcesUtils.getQuantityString(
                R.plurals.redirect_seconds_quantity,
                data.leftSecondsForRedirect!!
            )
        )
        // boldText is the same email string passed into the format call, so it matches the email
        // as it appears inside the description.
        return ListItem(
            type = ListItemTypes.TEXT,
            data = TextData(
                text = description,
                textAppearanceResource = R.style.App_main_medium_SecondaryBase,
                boldText = email,
                boldTextAppearanceResource = R.style.App_main_bold_BasePrimary,
            ),
            settings = Settings(
                marginStartInDp = 32, marginEndInDp = 32,
                marginTopInDp = 5, marginBottomInDp = 5,
            )
        )
    }

    private fun generatePasswordRecoveryDescription(): ListItem {
        return ListItem(
            type = ListItemTypes.TEXT,
            data = TextData(
                text = ResourcesUtils.getString(R.string.description_password_recovery),
                textAppearanceResource = R.style.App_main_medium_SecondaryBase,
            ),
            settings = Settings(
                marginStartInDp = 32, marginEndInDp = 32,
                marginTopInDp = 5, marginBottomInDp = 5,
            )
        )
    }

    private fun generateEmailInputItem(data: PasswordRecoveryScreenData): ListItem {
        val emailField = data.fieldSet.emailField
        // A null field value becomes an empty string, so the input row can be built even before
        // anything is typed.
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            id = "EMAIL",
            data = TextInputData(
                value = emailField.value ?: "",
                hint = ResourcesUtils.getString(R.string.placeholder_enter_your_email),
                error = getEmailError(emailField),
                title = ResourcesUtils.getString(R.string.label_email),
            ),
            settings = Settings(marginTopInDp = 16, marginStartInDp = 32, marginEndInDp = 32, marginBottomInDp = 5)
        )
    }

    /**
     * Returns null while the field is valid. Otherwise only the first failing validation decides
     * the message: EmailValidation maps to the fixed invalid-email text, UnknownReasonValidation
     * passes its own message through, and any other kind shows no error.
     */
    private fun getEmailError(field: Field<*>): String? {
        if (field.isValid) return null
        return when (val validation = field.findFirstInvalidValidation()) {
            is EmailValidation -> ResourcesUtils.getString(R.string.error_email_is_invalid)
            is UnknownReasonValidation -> validation.message
            else -> null
        }
    }

}

/*
 * Builds the sign-in screen as three ListItem rows: an email input, a password input and a
 * forgot-password text with a link. generateListItems is the only public entry point. Each private
 * builder reads one field from the SignInScreenData field set and copies its current value,
 * turning null into an empty string. It then turns the field's validation state into an error
 * string through a Field extension. Those extensions return null for a valid field. Otherwise they
 * choose a localized message from the type of the validation returned by
 * findFirstInvalidValidation, and UnknownReasonValidation passes its own message through.
 */
package space.melnotia.app.ui.list.generators.sign_in

import space.melnotia.app.R
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.data.entities.list_item.data.TextWithLinkData
import space.melnotia.app.ui.data.entities.sign_in.SignInScreenData
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.MinLengthValidation
import space.melnotia.extensions.fields.validations.UnknownReasonValidation
import space.melnotia.utils.resources.ResourcesUtils

class SignInGenerator {

    /**
     * The order of the adds fixes the order of the rows in the returned mutable list.
     */
    fun generateListItems(data: SignInScreenData) = mutableListOf<ListItem>().apply {
        add(generateEmailInputItem(data))
        add(generatePasswordInputItem(data))
        add(generateForgotPasswordItem())
    }

    private fun generateEmailInputItem(data: SignInScreenData): ListItem {
        val emailField = data.fieldSet.emailField
        val inputData = TextInputData(
            value = emailField.value.orEmpty(),
            hint = ResourcesUtils.getString(R.string.placeholder_enter_your_email),
            error = emailField.getEmailError(),
            title = ResourcesUtils.getString(R.string.label_email)
        )
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            id = "EMAIL",
            data = inputData,
            settings = Settings(marginTopInDp = 32, marginBottomInDp = 5)
        )
    }

    /**
     * Validation types not listed below give null, so an invalid field can still show no error
     * text.
     */
    private fun Field<*>.getEmailError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            is EmailValidation -> ResourcesUtils.getString(R.string.error_email_is_invalid)
            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    private fun generatePasswordInputItem(data: SignInScreenData): ListItem {
        val passwordField = data.fieldSet.passwordField
        // The hint is formatted with the literal 6 and does not read any value from the field's
        // validations.
        val inputData = TextInputData(
            value = passwordField.value.orEmpty(),
            hint = ResourcesUtils.getString(R.string.placeholder_enter_your_password, 6),
            error = passwordField.getPasswordError(),
            title = ResourcesUtils.getString(R.string.label_password)
        )
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            id = "PASSWORD",
            data = inputData,
            settings = Settings(marginStartInDp = 16, marginEndInDp = 16, marginTopInDp = 6, marginBottomInDp = 6)
        )
    }

    /**
     * A failing MinLengthValidation is reported with its own minLength, so a rule of 6 gives the
     * short-password message filled with 6.
     */
    private fun Field<*>.getPasswordError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            is MinLengthValidation -> ResourcesUtils.getString(
                R.string.error_password_is_short,
                invalidValidation.minLength
            )

            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    /**
     * This row gets no id and reads no field. The link string goes in links as a one-element list
     * beside the full description text.
     */
    private fun generateForgotPasswordItem() = ListItem(
        type = ListItemTypes.TEXT,
        data = TextWithLinkData(
            fullText = ResourcesUtils.getString(R.string.description_forgot_password),
            links = listOf(ResourcesUtils.getString(R.string.description_forgot_password_link)),
        ),
        settings = Settings(marginStartInDp = 16, marginEndInDp = 16)
    )

}

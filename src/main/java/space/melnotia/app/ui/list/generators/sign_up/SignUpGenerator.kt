/*
 * Builds the sign-up screen as four ListItem rows in a fixed order: a phone input with a country
 * picker, an email input, a password input and an email-subscription checkbox. generateListItems
 * calls one private builder per row. Each builder reads its field from the SignUpScreenData field
 * set and turns a null value into an empty string or false. The phone row nests its own list of
 * country ListItems, built from data.countries and marked against data.selectedCountry. The Field
 * extensions return null for a valid field; otherwise they choose a localized message from the
 * type of the validation returned by findFirstInvalidValidation.
 */
package space.melnotia.app.ui.list.generators.sign_up

import space.melnotia.app.R
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.CheckboxData
import space.melnotia.app.ui.data.entities.list_item.data.PopupMenuItemData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.data.entities.list_item.data.phone_number.PhoneNumberData
import space.melnotia.app.ui.data.entities.sign_up.SignUpScreenData
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.app.ui.fields.validations.PhoneValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.MinLengthValidation
import space.melnotia.extensions.fields.validations.UnknownReasonValidation
import space.melnotia.utils.resources.ResourcesUtils

class SignUpGenerator {

    /**
     * Returns a read-only list built in one expression, and the argument order is the row order.
     */
    fun generateListItems(data: SignUpScreenData): List<ListItem> = listOf(
        generatePhoneInputItem(data),
        generateEmailInputItem(data),
        generatePasswordInputItem(data),
        generateEmailSubscriptionItem(data)
    )

    private fun generatePhoneInputItem(data: SignUpScreenData): ListItem {
        val phoneNumberField = data.fieldSet.phoneNumberField
        // The value supplies both the raw number and its formatted form; a null value gives two
        // empty strings rather than null.
        val phone = phoneNumberField.value
        val phoneData = PhoneNumberData(
            value = phone?.number.orEmpty(),
            formattedValue = phone?.formattedNumber.orEmpty(),
            hint = ResourcesUtils.getString(R.string.placeholder_enter_your_phone),
            title = ResourcesUtils.getString(R.string.label_your_phone),
            selectedCountry = data.selectedCountry,
            countries = generateDropDownItems(data),
            error = phoneNumberField.getPhoneError()
        )
        return ListItem(
            type = ListItemTypes.INPUT_TEXT,
            id = "PHONE_NUMBER",
            data = phoneData,
            settings = Settings(
                marginTopInDp = 5, marginBottomInDp = 5
            )
        )
    }

    /**
     * Maps every country to a popup menu row keyed by countryId. A row is selected when its id
     * equals the selected country's id, so duplicate ids in data.countries would mark several rows
     * as selected.
     */
    private fun generateDropDownItems(data: SignUpScreenData) = data.countries.map { country ->
        ListItem(
            id = country.countryId,
            data = PopupMenuItemData(
                name = country.countryName,
                isSelected = country.countryId == data.selectedCountry.countryId
            ),
        )
    }

    /**
     * Only PhoneValidation and UnknownReasonValidation produce text, and any other failing
     * validation leaves the phone row without an error.
     */
    private fun Field<*>.getPhoneError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            is PhoneValidation -> ResourcesUtils.getString(R.string.error_phone_is_invalid)
            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    private fun generateEmailInputItem(data: SignUpScreenData): ListItem {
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
            settings = Settings(marginStartInDp = 16, marginEndInDp = 16, marginTopInDp = 32, marginBottomInDp = 5)
        )
    }

    /**
     * EmailValidation gets the invalid-email string, UnknownReasonValidation passes its message
     * through, and every other type gives null.
     */
    private fun Field<*>.getEmailError() = when {
        isValid -> null
        else -> when (val invalidValidation = findFirstInvalidValidation()) {
            is EmailValidation -> ResourcesUtils.getString(R.string.error_email_is_invalid)
            is UnknownReasonValidation -> invalidValidation.message
            else -> null
        }
    }

    private fun generatePasswordInputItem(data: SignUpScreenData): ListItem {
        val passwordField = data.fieldSet.passwordField
        // Uses the create-password placeholder, formatted with the literal 6, where the sign-in
        // screen uses the enter-password one.
        val inputData = TextInputData(
            value = passwordField.value.orEmpty(),
            hint = ResourcesUtils.getString(R.string.placeholder_create_your_password, 6),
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
     * A MinLengthValidation failure is reported with that rule's minLength, so a rule of 8 yields
     * the short-password message filled with 8.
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
     * The app name and the company name are passed as format arguments in that order. A null
     * subscription value shows the box unchecked.
     */
    private fun generateEmailSubscriptionItem(data: SignUpScreenData) = ListItem(
        type = ListItemTypes.CHECKBOX,
        data = CheckboxData(
            description = ResourcesUtils.getString(
                R.string.description_email_subscription,
                ResourcesUtils.getString(R.string.app_name),
                ResourcesUtils.getString(R.string.company_name)
            ),
            isChecked = data.fieldSet.emailSubscription.value ?: false,
        ),
        settings = Settings(16)
    )

}

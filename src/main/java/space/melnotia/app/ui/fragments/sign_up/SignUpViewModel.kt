/*
 * Holds the sign-up form state and publishes it to the screen as a state flow, plus two event
 * channels: one for one-off screen events and one for analytics. The live fieldSet is changed by
 * the input handlers, and after each change checkFieldsAndUpdateScreenState publishes a
 * SignUpScreenData that carries a fresh copy of it for the selected country. A click starts a
 * coroutine that goes from signUp to signIn and then to room creation; a server error instead puts
 * per-field messages onto the fields as UnknownReasonValidation rules. Those rules stay until the
 * user next edits that field.
 */
package space.melnotia.app.ui.fragments.sign_up

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.country.Country
import space.melnotia.app.data.entities.phone.FullPhone
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.country.CountryModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.sign_up.SignUpScreenData
import space.melnotia.app.ui.fields.field_sets.auth.SignUpFieldSet
import space.melnotia.app.ui.fields.validations.PhoneValidation
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.UnknownReasonValidation
import space.melnotia.utils.PhoneNumberUtils

class SignUpViewModel(
    private val userModel: UserModel,
    countryModel: CountryModel,
) : ViewModel() {

    /**
     * Stays Initial only until init publishes the first Success; Loading is set only inside
     * signUp.
     */
    private val mutableScreenState = MutableStateFlow<SignUpScreenState>(SignUpScreenState.Initial)

    /**
     * With an UNLIMITED buffer, send never suspends, and events queue until collected;
     * receiveAsFlow hands each event to a single collector.
     */
    private val screenEventChannel = Channel<SignUpScreenEvent>(Channel.UNLIMITED)

    private val analyticsEventChannel = Channel<SignUpAnalyticsScreenEvent>(Channel.UNLIMITED)

    /**
     * The form the handlers change in place; the screen only ever sees copies of it through
     * screenData.
     */
    private var fieldSet: SignUpFieldSet

    private var screenData: SignUpScreenData

    val screenStateFlow: StateFlow<SignUpScreenState>
        get() = mutableScreenState.asStateFlow()

    val screenEventFlow: Flow<SignUpScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    val analyticsEventFlow: Flow<SignUpAnalyticsScreenEvent>
        get() = analyticsEventChannel.receiveAsFlow()

    /**
     * Order matters here: fieldSet must exist before screenData is built, and screenData must
     * exist before the state check, which reads it.
     */
    init {
        val countries = countryModel.getCountries()
        val defaultCountry = findDefaultCountry(countries)
        fieldSet = SignUpFieldSet(defaultCountry)
        fieldSet.phoneNumberField.value = createDefaultPhone(defaultCountry)

        screenData = SignUpScreenData(
            fieldSet = fieldSet.copy(defaultCountry),
            countries = countries,
            selectedCountry = defaultCountry,
        )

        checkFieldsAndUpdateScreenState()
    }

    /**
     * If the user is already authorized as regular and a cached email exists, the screen is told
     * the sign-up is done; otherwise nothing is sent.
     */
    fun onViewResumed() {
        viewModelScope.launch {
            if (userModel.getUserAuthorizationType() != UserAuthorizationType.AUTHORIZED_AS_REGULAR) {
                return@launch
            }

            val email = userModel.getCachedUser()?.email ?: return@launch
            sendEvent(SignUpScreenEvent.ShowUserSignedUp(email))
        }
    }

    /**
     * The analytics attempt is sent before the request starts; nothing here blocks a second click
     * while a request is already loading.
     */
    fun onSignUpButtonClicked() {
        sendAnalyticsEvent(SignUpAnalyticsScreenEvent.SignUpAttempt)

        viewModelScope.launch {
            signUp()
        }
    }

    fun onEmailSubscriptionChanged() {
        // A null value counts as false, so the first toggle sets the subscription to true.
        val emailSubscription = fieldSet.emailSubscription.value ?: false
        fieldSet.emailSubscription.value = !emailSubscription
        checkFieldsAndUpdateScreenState()
    }

    fun onEmailChanged(email: String) {
        // Drops any server-side error from the last attempt, so that the new text is checked only
        // by the field's own rules.
        resetUnknownReasonValidation(listOf(fieldSet.emailField))

        fieldSet.emailField.value = email
        fieldSet.emailField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onPasswordChanged(password: String) {
        resetUnknownReasonValidation(listOf(fieldSet.passwordField))

        fieldSet.passwordField.value = password
        fieldSet.passwordField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onPhoneChanged(fullPhone: FullPhone) {
        resetUnknownReasonValidation(listOf(fieldSet.phoneNumberField))

        var fullPhone = fullPhone

        // Finds the region from the typed number; if that matches a different known country, the
        // phone is rebuilt with that country's code and its PhoneValidation is swapped. For
        // example, typing a number of country B while A is selected switches selectedCountry to B.
        val regionId = PhoneNumberUtils.getRegionByNumber(fullPhone)
        val newCountry = screenData.countries.firstOrNull { it.countryId == regionId }

        if (newCountry != null && screenData.selectedCountry != newCountry) {
            fullPhone = fullPhone.copy(newCountry.countryCode)

            screenData = screenData.copy(selectedCountry = newCountry)

            fieldSet.phoneNumberField.removeValidation<PhoneValidation>()
            fieldSet.phoneNumberField.addValidation(PhoneValidation(newCountry))
        }

        fieldSet.phoneNumberField.value = fullPhone
        fieldSet.phoneNumberField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onPhoneTriggered() {
        // Ignored while a request is running, so validation errors don't flash up over the loading
        // state.
        if (isLoading()) return

        fieldSet.phoneNumberField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onCountrySelected(countryId: String) {
        // An unknown id is ignored; a known one replaces the phone rule and resets the number to
        // that country's bare prefix.
        val newCountry = screenData.countries.firstOrNull { it.countryId == countryId } ?: return

        fieldSet.phoneNumberField.removeValidation<PhoneValidation>()
        fieldSet.phoneNumberField.addValidation(PhoneValidation(newCountry))

        screenData = screenData.copy(
            selectedCountry = newCountry,
            fieldSet = fieldSet.copy(newCountry)
        )

        fieldSet.phoneNumberField.value = createDefaultPhone(newCountry)
        fieldSet.phoneNumberField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onClearButtonClicked() {
        // The reset number is not validated, so the field shows no error; canSignUp still checks
        // it on a copy.
        fieldSet.phoneNumberField.value = createDefaultPhone(screenData.selectedCountry)

        checkFieldsAndUpdateScreenState()
    }

    private suspend fun signUp() {
        mutableScreenState.value = SignUpScreenState.Loading(screenData)

        // Each value is read with !!, so every field must hold a value by the time the request is
        // sent.
        val formattedPhone = fieldSet.phoneNumberField.value!!.formattedNumber
        val email = fieldSet.emailField.value!!
        val password = fieldSet.passwordField.value!!
        val emailSubscription = fieldSet.emailSubscription.value!!

        when (val result = userModel.signUp(
            phone = formattedPhone,
            email = email,
            password = password,
            isEmailSubscription = emailSubscription,
        )) {
            is ExecutionResult.Success -> {
                sendAnalyticsEvent(SignUpAnalyticsScreenEvent.SignUp)
                // After a successful sign-up the same credentials are used to sign in at once; on
                // this path the state stays Loading, and the events drive what happens next.
                signIn(email, password)
            }

            is ExecutionResult.Error -> {
                handleSignUpError(result)
            }

            else -> {}
        }
    }

    private suspend fun signIn(email: String, password: String) {
        when (userModel.signIn(email, password)) {
            is ExecutionResult.Error -> {
                // The account exists but automatic sign-in failed, so the screen is sent to manual
                // sign-in.
                sendEvent(SignUpScreenEvent.ShowSignIn)
            }

            is ExecutionResult.Success -> {
                sendAnalyticsEvent(SignUpAnalyticsScreenEvent.SignIn)
                createRoomsForSignedUpUser(email)
            }

            else -> {}
        }
    }

    private suspend fun createRoomsForSignedUpUser(email: String) {
        userModel.createRoomsForSignedUpUser()
        sendEvent(SignUpScreenEvent.ShowUserSignedUp(email))
    }

    private suspend fun handleSignUpError(result: ExecutionResult.Error) {
        // Each server field error becomes an UnknownReasonValidation on its field and is validated
        // at once so the message shows. The state then goes back to Success, which ends Loading.
        with(fieldSet) {
            val emailError = result.errorData?.email
            if (emailError != null) {
                emailField.addValidation(UnknownReasonValidation(emailError))
                emailField.validate()
            }

            val phoneError = result.errorData?.phone
            if (phoneError != null) {
                phoneNumberField.addValidation(UnknownReasonValidation(phoneError))
                phoneNumberField.validate()
            }

            val passwordError = result.errorData?.password
            if (passwordError != null) {
                passwordField.addValidation(UnknownReasonValidation(passwordError))
                passwordField.validate()
            }

            checkFieldsAndUpdateScreenState()

            // The general message is shown only when no field-level error came back, so the user
            // never sees both at once.
            if (emailError == null && phoneError == null && passwordError == null) {
                val errorMessage = result.message
                if (errorMessage != null) {
                    sendEvent(SignUpScreenEvent.ShowErrorMessage(errorMessage))
                }
            }
        }
    }

    /**
     * Works out canSignUp first, then stores it with a copy of the fieldSet for the selected
     * country, and publishes the result as Success, replacing any Loading state.
     */
    private fun checkFieldsAndUpdateScreenState() {
        val canSignUp = canSignUp()

        screenData = screenData.copy(
            canSignUp = canSignUp,
            fieldSet = fieldSet.copy(screenData.selectedCountry),
        )

        mutableScreenState.value = SignUpScreenState.Success(screenData)
    }

    private fun canSignUp(): Boolean {
        // Validates a copy built for the selected country and reports whether it is valid.
        val fieldSet = fieldSet.copy(screenData.selectedCountry)

        fieldSet.validate()
        return fieldSet.isValid
    }

    private fun resetUnknownReasonValidation(fields: List<Field<*>>) {
        for (field in fields) {
            field.removeValidation<UnknownReasonValidation>()
        }
    }

    /**
     * Suspends only formally: the channel is unbounded, so the send returns at once.
     */
    private suspend fun sendEvent(event: SignUpScreenEvent) {
        screenEventChannel.send(event)
    }

    /**
     * Launches its own coroutine so that non-suspending handlers can emit analytics.
     */
    private fun sendAnalyticsEvent(event: SignUpAnalyticsScreenEvent) {
        viewModelScope.launch {
            analyticsEventChannel.send(event)
        }
    }

    private fun findDefaultCountry(countries: List<Country>): Country {
        val defaultCountry =
            countries.firstOrNull { it.countryId == "RU" }!!

        return defaultCountry
    }

    private fun createDefaultPhone(defaultCountry: Country): FullPhone {
        // Builds a phone that holds only the country prefix: a country code of 7 gives (7, "7",
        // "+7").
        return FullPhone(
            defaultCountry.countryCode,
            defaultCountry.countryCode.toString(),
            "+${defaultCountry.countryCode}",
        )
    }

    private fun isLoading(): Boolean {
        return mutableScreenState.value is SignUpScreenState.Loading
    }

}

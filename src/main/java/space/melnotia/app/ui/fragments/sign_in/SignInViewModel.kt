package space.melnotia.app.ui.fragments.sign_in

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.sign_in.SignInScreenData
import space.melnotia.app.ui.fields.field_sets.auth.SignInFieldSet
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.UnknownReasonValidation

/**
 * Holds the sign-in form; the logout cause that brought the user here is told to the screen once,
 * when the view model is created.
 */
class SignInViewModel(
    logoutCause: LogoutCause,
    private val userModel: UserModel,
) : ViewModel() {

    private val mutableScreenState = MutableStateFlow<SignInScreenState>(SignInScreenState.Initial)

    /**
     * Unlimited buffers keep send from suspending, so events raised before a collector attaches
     * are queued rather than dropped.
     */
    private val screenEventChannel = Channel<SignInScreenEvent>(Channel.UNLIMITED)

    /**
     * Analytics has its own channel, so it is collected apart from the screen events.
     */
    private val analyticsEventChannel = Channel<SignInAnalyticsScreenEvent>(Channel.UNLIMITED)

    private val fieldSet = SignInFieldSet()

    private var screenData = SignInScreenData(fieldSet = fieldSet.copy())

    val screenStateFlow: StateFlow<SignInScreenState>
        get() = mutableScreenState.asStateFlow()

    val screenEventFlow: Flow<SignInScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    val analyticsEventFlow: Flow<SignInAnalyticsScreenEvent>
        get() = analyticsEventChannel.receiveAsFlow()

    init {
        checkFieldsAndUpdateScreenState()
        // The first cause is buffered until the screen collects; later causes come through
        // onSignedOut.
        sendEvent(SignInScreenEvent.ShowLogoutCause(logoutCause))
    }

    /**
     * A user already signed in as a regular user (for example, back from the name input) goes on
     * at once.
     */
    fun onViewResumed() {
        // Skipped while a request runs, since signIn sends its own signed-in event on success.
        if (isLoading()) return
        if (userModel.getUserAuthorizationType() != UserAuthorizationType.AUTHORIZED_AS_REGULAR) {
            return
        }
        showUserSignedIn()
    }

    fun onSignedOut(logoutCause: LogoutCause) {
        sendEvent(SignInScreenEvent.ShowLogoutCause(logoutCause))
    }

    fun onEmailChanged(email: String) {
        // Server-side errors of an earlier attempt are dropped as soon as the field is edited.
        resetUnknownReasonValidation(fieldSet.emailField)

        fieldSet.emailField.value = email
        fieldSet.emailField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onPasswordChanged(password: String) {
        resetUnknownReasonValidation(fieldSet.passwordField)

        fieldSet.passwordField.value = password
        fieldSet.passwordField.validate()

        checkFieldsAndUpdateScreenState()
    }

    fun onSignInButtonClicked() {
        // The Loading guard stops a second request; canSignIn validates only a copy, so no error
        // appears on inputs not yet touched.
        if (isLoading() || !canSignIn()) return

        viewModelScope.launch {
            signIn()
        }
    }

    private suspend fun signIn() {
        mutableScreenState.value = SignInScreenState.Loading(screenData)

        // Relies on canSignIn having passed for both fields before launch.
        val email = fieldSet.emailField.value!!
        val password = fieldSet.passwordField.value!!

        when (val result = userModel.signIn(email, password)) {
            is ExecutionResult.Success -> {
                sendAnalyticsEvent(SignInAnalyticsScreenEvent.SignIn)
                // Leaves Loading before navigating, so onViewResumed is no longer blocked on
                // return.
                checkFieldsAndUpdateScreenState()
                showUserSignedIn()
            }

            is ExecutionResult.Error -> handleSignInError(result)
        }
    }

    /**
     * A user whose name is still the email is sent to enter one first.
     */
    private fun showUserSignedIn() {
        val email = userModel.getCachedUser()?.email
        // With no cached email there is nothing to pass to the name input, so the user goes on as
        // signed in.
        if (userModel.isCachedUserNameCorrect() || email == null) {
            sendEvent(SignInScreenEvent.ShowUserSignedIn)
        } else {
            sendEvent(SignInScreenEvent.ShowUserInputName(email))
        }
    }

    /**
     * The state returns to Success, re-enabling the form. Server field errors stay as validations
     * until that field is edited.
     */
    private fun handleSignInError(result: ExecutionResult.Error) {
        val emailError = result.errorData?.email
        if (emailError != null) {
            fieldSet.emailField.addValidation(UnknownReasonValidation(emailError))
            fieldSet.emailField.validate()
        }

        val passwordError = result.errorData?.password
        if (passwordError != null) {
            fieldSet.passwordField.addValidation(UnknownReasonValidation(passwordError))
            fieldSet.passwordField.validate()
        }

        checkFieldsAndUpdateScreenState()

        // A general message is shown only when no field error explains the failure.
        val errorMessage = result.message
        if (emailError == null && passwordError == null && errorMessage != null) {
            sendEvent(SignInScreenEvent.ShowErrorMessage(errorMessage))
        }
    }

    private fun checkFieldsAndUpdateScreenState() {
        screenData = screenData.copy(
            fieldSet = fieldSet.copy(),
            canSignIn = canSignIn(),
        )
        mutableScreenState.value = SignInScreenState.Success(screenData)
    }

    /**
     * Validation runs on a copy, so computing the flag never shows errors on untouched inputs.
     */
    private fun canSignIn(): Boolean {
        val fieldSet = fieldSet.copy()
        fieldSet.validate()
        return fieldSet.isValid
    }

    private fun resetUnknownReasonValidation(field: Field<*>) {
        field.removeValidation<UnknownReasonValidation>()
    }

    /**
     * Loading is the only state in which sign-in and the resume check are blocked.
     */
    private fun isLoading(): Boolean {
        return mutableScreenState.value is SignInScreenState.Loading
    }

    private fun sendEvent(event: SignInScreenEvent) {
        viewModelScope.launch {
            screenEventChannel.send(event)
        }
    }

    private fun sendAnalyticsEvent(event: SignInAnalyticsScreenEvent) {
        viewModelScope.launch {
            analyticsEventChannel.send(event)
        }
    }
}

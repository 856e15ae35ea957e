/*
 * Drives the password recovery form. fieldSet is the mutable working form, and every emitted state
 * carries screenData built from fieldSet.copy(). The path runs: init emits PasswordRecovery; email
 * edits re-emit it; a valid click emits Loading and calls userModel. Success runs a countdown of
 * PasswordRecovered states and then sends ShowSignIn, while an error returns to PasswordRecovery
 * with a field error or sends a message event.
 */
package space.melnotia.app.ui.fragments.password_recovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.password_recovery.PasswordRecoveryScreenData
import space.melnotia.app.ui.fields.field_sets.auth.PasswordRecoveryFieldSet
import space.melnotia.extensions.fields.validations.UnknownReasonValidation

/**
 * Sends the password recovery request for the entered email, then counts down to the return to
 * sign-in.
 */
class PasswordRecoveryViewModel(
    private val userModel: UserModel,
) : ViewModel() {

    /**
     * Five one-second steps, so the return to sign-in comes about 5 seconds after success.
     */
    private companion object {
        const val REDIRECT_DELAY_IN_SECONDS = 5
        const val SECOND_IN_MILLIS = 1000L
    }

    /**
     * init replaces Initial at once, so a collector, which can attach only after construction,
     * first sees PasswordRecovery.
     */
    private val mutableScreenState =
        MutableStateFlow<PasswordRecoveryScreenState>(PasswordRecoveryScreenState.Initial)

    /**
     * With UNLIMITED, send never suspends, and events sent while the fragment is stopped are
     * queued until it collects again.
     */
    private val screenEventChannel = Channel<PasswordRecoveryScreenEvent>(Channel.UNLIMITED)

    private val fieldSet = PasswordRecoveryFieldSet()

    private var screenData = PasswordRecoveryScreenData(fieldSet = fieldSet.copy())

    val screenStateFlow: StateFlow<PasswordRecoveryScreenState>
        get() = mutableScreenState.asStateFlow()

    val screenEventFlow: Flow<PasswordRecoveryScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    init {
        checkFieldsAndUpdateScreenState()
    }

    /**
     * The server validation is removed before validate, so an old server error cannot reappear on
     * the new value.
     */
    fun onEmailChanged(email: String) {
        // A server error of an earlier request is dropped as soon as the email is edited.
        fieldSet.emailField.removeValidation<UnknownReasonValidation>()

        fieldSet.emailField.value = email
        fieldSet.emailField.validate()

        checkFieldsAndUpdateScreenState()
    }

    /**
     * An empty or invalid email sends nothing: the field is validated so its error shows.
     */
    fun onGetLinkButtonClicked() {
        // Rejects clicks during Loading (such as a double tap) and after PasswordRecovered.
        if (mutableScreenState.value !is PasswordRecoveryScreenState.PasswordRecovery) return

        if (!canRequestRecoveryPassword()) {
            fieldSet.emailField.validate()
            checkFieldsAndUpdateScreenState()
            return
        }

        // viewModelScope ties the request to the view model rather than to the fragment's view.
        viewModelScope.launch {
            requestPasswordRecovery()
        }
    }

    fun onCancelButtonClicked() {
        sendEvent(PasswordRecoveryScreenEvent.ShowSignIn)
    }

    private suspend fun requestPasswordRecovery() {
        // Loading is set before the suspending call, so the guard above rejects further clicks
        // until a result arrives.
        mutableScreenState.value = PasswordRecoveryScreenState.Loading(screenData)

        val email = fieldSet.emailField.value!!

        when (val result = userModel.requestPasswordRecovery(email)) {
            is ExecutionResult.Success -> showPasswordRecovered()
            is ExecutionResult.Error -> handleRequestError(result)
        }
    }

    private suspend fun showPasswordRecovered() {
        // Emits leftSeconds 5, 4, 3, 2, 1, each followed by a 1000 ms delay; 0 is never shown, and
        // ShowSignIn follows the last delay.
        for (leftSeconds in REDIRECT_DELAY_IN_SECONDS downTo 1) {
            screenData = screenData.copy(
                fieldSet = fieldSet.copy(),
                leftSecondsForRedirect = leftSeconds,
            )
            mutableScreenState.value = PasswordRecoveryScreenState.PasswordRecovered(screenData)
            delay(SECOND_IN_MILLIS)
        }
        sendEvent(PasswordRecoveryScreenEvent.ShowSignIn)
    }

    private fun handleRequestError(result: ExecutionResult.Error) {
        val emailError = result.errorData?.email
        if (emailError != null) {
            fieldSet.emailField.addValidation(UnknownReasonValidation(emailError))
            fieldSet.emailField.validate()
        }

        // Emits PasswordRecovery again, which is how the error path leaves Loading.
        checkFieldsAndUpdateScreenState()

        // A general message is shown only when the server named no error of the email.
        val errorMessage = result.message
        if (emailError == null && errorMessage != null) {
            sendEvent(PasswordRecoveryScreenEvent.ShowErrorMessage(errorMessage))
        }
    }

    /**
     * Both the invalid-click path and the error path rely on this to emit PasswordRecovery.
     */
    private fun checkFieldsAndUpdateScreenState() {
        screenData = screenData.copy(
            fieldSet = fieldSet.copy(),
            canRequestRecoveryPassword = canRequestRecoveryPassword(),
        )
        mutableScreenState.value = PasswordRecoveryScreenState.PasswordRecovery(screenData)
    }

    /**
     * Validation runs on a copy, so computing the flag never shows an error on an untouched input.
     */
    private fun canRequestRecoveryPassword(): Boolean {
        val fieldSet = fieldSet.copy()
        fieldSet.validate()
        return fieldSet.isValid
    }

    private fun sendEvent(event: PasswordRecoveryScreenEvent) {
        // The launch is needed because send is suspending, even though an unlimited channel does
        // not wait.
        viewModelScope.launch {
            screenEventChannel.send(event)
        }
    }
}

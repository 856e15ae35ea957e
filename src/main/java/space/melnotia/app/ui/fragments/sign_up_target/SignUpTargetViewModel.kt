/*
 * Drives a sign-up step where the user enters a name, picks a target use and may apply a referral
 * code. Each input handler clears server-supplied validations on the edited field, stores and
 * validates the new value, then rebuilds the screen data and publishes it as a Success state.
 * Continuing as PARTICIPANT fetches a default lesson room, saves it and updates the user before
 * emitting a navigation event, while any other target use emits an event with no request. Server
 * errors become UnknownReasonValidation entries on the matching fields, plus an error-message
 * event sent through an unlimited channel.
 */
package space.melnotia.app.ui.fragments.sign_up_target

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.sign_up_target.SignUpTargetScreenData
import space.melnotia.app.ui.fields.field_sets.auth.SignUpTargetFieldSet
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.UnknownReasonValidation

class SignUpTargetViewModel(
    email: String,
    private val userModel: UserModel,
    private val spacesModel: SpacesModel
) : ViewModel() {
    private val mutableScreenState =
        MutableStateFlow<SignUpTargetScreenState>(SignUpTargetScreenState.Initial)
    /**
     * With unlimited capacity, send never waits for a collector, so events queue until the screen
     * collects them; receiveAsFlow delivers each event to only one collector.
     */
    private val screenEventChannel = Channel<SignUpTargetScreenEvent>(Channel.UNLIMITED)

    /**
     * Handlers change this field set's fields in place, and screenData is given fieldSet.copy()
     * rather than this instance.
     */
    private var fieldSet = SignUpTargetFieldSet(email = email)
    private var screenData: SignUpTargetScreenData =
        SignUpTargetScreenData(fieldSet = fieldSet)

    /**
     * Publishes a Success state during construction, so screenStateFlow never stays Initial once
     * the view model exists.
     */
    init {
        val canApplyReferralCode = canApplyReferralCode()
        val canContinue = canContinue()
        screenData = screenData.copy(
            fieldSet = fieldSet.copy(),
            canContinue = canContinue,
            canApplyReferralCode = canApplyReferralCode
        )
        mutableScreenState.value = SignUpTargetScreenState.Success(data = screenData)
    }

    val screenStateFlow: StateFlow<SignUpTargetScreenState>
        get() = mutableScreenState.asStateFlow()
    val screenEventFlow: Flow<SignUpTargetScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    fun onContinueButtonClicked() {
        viewModelScope.launch {
            updateUserData()
        }
    }

    fun onUserNameChanged(name: String) {
        // Dropping the UnknownReasonValidation first means a server error attached to this field
        // by the last failed request clears as soon as the user edits it.
        resetUnknownReasonValidation(listOf(fieldSet.nameField))
        fieldSet.nameField.value = name
        fieldSet.nameField.validate()
        checkFieldsAndUpdateScreenState()
    }

    fun onTargetUseSelected(targetUse: TargetUse) {
        resetUnknownReasonValidation(listOf(fieldSet.targetUseField))
        fieldSet.targetUseField.value = targetUse
        fieldSet.targetUseField.validate()
        checkFieldsAndUpdateScreenState()
    }

    fun onReferralCodeChanged(referralCode: String) {
        resetUnknownReasonValidation(listOf(fieldSet.referralCodeField!!))
        fieldSet.referralCodeField!!.value = referralCode
        fieldSet.referralCodeField!!.validate()
        checkFieldsAndUpdateScreenState()
    }

    fun onReferralCodeApplyButtonClicked() {
        viewModelScope.launch {
            applyReferralCode()
        }
    }

    /**
     * Both values are read with !!, so this must only run once a name and a target use have been
     * set.
     */
    private suspend fun updateUserData() {
        val userName = fieldSet.nameField.value!!
        val targetUse = fieldSet.targetUseField.value!!
        if (targetUse == TargetUse.PARTICIPANT) {
            // Loading keeps the current screenData so the form stays on screen during the request.
            mutableScreenState.value = SignUpTargetScreenState.Loading(data = screenData)
            when (val result = spacesModel.getDefaultLessonRoom()) {
                is ExecutionResult.Success -> {
                    val defaultSpace = result.data?.space
                    // If result.data is null, a null room is saved and the user is still updated,
                    // with a null space.
                    userModel.saveDefaultRoom(result.data?.room)
                    updateUser(userName = userName, targetUse = targetUse, space = defaultSpace)
                }
                is ExecutionResult.Error -> {
                    // Republishing Success from the current fields replaces the Loading state
                    // before the error message is sent.
                    checkFieldsAndUpdateScreenState()
                    showErrorMessage(result)
                }
            }
        } else {
            // Non-participants get no Loading state and no user update here; the name and target
            // use travel with the event instead.
            sendEvent(SignUpTargetScreenEvent.ShowAdditionalTarget(userName, targetUse))
        }
    }

    private suspend fun updateUser(userName: String, targetUse: TargetUse, space: Space?) {
        when (val result = userModel.updateUser(userName = userName, targetUse = targetUse)) {
            is ExecutionResult.Success -> {
                // On success the state stays Loading; only the ShowUserSpaces event is emitted.
                handleUpdateUserSuccess(space)
            }
            is ExecutionResult.Error -> {
                handleUpdateUserError(result)
            }
        }
    }

    private suspend fun handleUpdateUserSuccess(space: Space?) {
        sendEvent(SignUpTargetScreenEvent.ShowUserSpaces(space))
    }

    private suspend fun handleUpdateUserError(result: ExecutionResult.Error) {
        // Each reason present in errorData is added to its field as an extra validation, so the
        // field stays invalid until it is edited. For example, a username reason makes nameField
        // invalid and canContinue false.
        result.errorData?.username?.let { usernameErrorReason ->
            fieldSet.nameField.apply {
                addValidation(UnknownReasonValidation(usernameErrorReason))
                validate()
            }
        }
        result.errorData?.targetUse?.let { targetUseErrorReason ->
            fieldSet.targetUseField.apply {
                addValidation(UnknownReasonValidation(targetUseErrorReason))
                validate()
            }
        }
        checkFieldsAndUpdateScreenState()
        showErrorMessage(result)
    }

    private suspend fun applyReferralCode() {
        // canApplyReferralCode is set to false only in this Loading state, not in screenData, so
        // it lasts just until the request ends.
        mutableScreenState.value = SignUpTargetScreenState.Loading(
            data = screenData.copy(canApplyReferralCode = false)
        )
        when (val result =
            userModel.updateUser(referralCode = fieldSet.referralCodeField?.value)) {
            is ExecutionResult.Success -> {
                handleReferralCodeApplied()
            }
            is ExecutionResult.Error -> {
                handleApplyReferralCodeError(result)
            }
        }
    }

    private fun handleReferralCodeApplied() {
        // The other flags stay as they were at the last rebuild; only isReferralCodeApplied
        // changes.
        screenData = screenData.copy(isReferralCodeApplied = true)
        mutableScreenState.value = SignUpTargetScreenState.Success(data = screenData)
    }

    private suspend fun handleApplyReferralCodeError(result: ExecutionResult.Error) {
        result.errorData?.referralCode?.let { referralCodeErrorReason ->
            fieldSet.referralCodeField!!.apply {
                addValidation(UnknownReasonValidation(referralCodeErrorReason))
                validate()
            }
        }
        checkFieldsAndUpdateScreenState()
        showErrorMessage(result)
    }

    /**
     * Every input handler and every error handler ends here. It computes both flags, stores a new
     * screenData holding a fresh field-set copy, and then publishes Success.
     */
    private fun checkFieldsAndUpdateScreenState() {
        val canApplyReferralCode = canApplyReferralCode()
        val canContinue = canContinue()
        screenData = screenData.copy(
            fieldSet = fieldSet.copy(),
            canContinue = canContinue,
            canApplyReferralCode = canApplyReferralCode
        )
        mutableScreenState.value = SignUpTargetScreenState.Success(data = screenData)
    }

    private fun canApplyReferralCode(): Boolean {
        // Returns false when the field set has no referral code field.
        return fieldSet.copy().referralCodeField?.let {
            it.validate()
            it.isValid
        } ?: false
    }

    private fun canContinue(): Boolean {
        val fields = fieldSet.copy()
        // Both fields are validated before the results are combined, so neither check is skipped.
        val targetUseValid = fields.targetUseField.let {
            it.validate()
            it.isValid
        }
        val usernameValid = fields.nameField.let {
            it.validate()
            it.isValid
        }
        return usernameValid && targetUseValid
    }

    private fun resetUnknownReasonValidation(fields: List<Field<*>>) {
        fields.forEach {
            // Removal is by validation class, so every UnknownReasonValidation added by the error
            // handlers is dropped.
            it.removeValidation(UnknownReasonValidation::class.java)
        }
    }

    private suspend fun showErrorMessage(result: ExecutionResult.Error) {
        // An error without a message still adds field validations but sends no event.
        result.message?.let { sendEvent(SignUpTargetScreenEvent.ShowErrorMessage(it)) }
    }

    private suspend fun sendEvent(event: SignUpTargetScreenEvent) {
        screenEventChannel.send(event)
    }
}

/*
 * Runs a sign-up step where the user ticks extra intended uses, may type a custom one, and then
 * saves them. Checkbox and text changes replace a private copy of the screen data and republish it
 * as Success state. The continue button launches a coroutine that fetches the default lesson room,
 * stores the room, and then updates the user. On success it emits a one-shot event that carries
 * the space. On error it restores Success state and emits the error message, if there is one, as
 * an event.
 */
package space.melnotia.app.ui.fragments.sign_up_additional_target

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.ui.data.entities.sign_up_additional_target.SignUpAdditionalTargetScreenData

class SignUpAdditionalTargetViewModel(
    private val userName: String,
    private val targetUse: TargetUse,
    private val userModel: UserModel,
    private val spacesModel: SpacesModel
): ViewModel() {

    private val mutableScreenState = MutableStateFlow<SignUpAdditionalTargetScreenState>(SignUpAdditionalTargetScreenState.Initial)
    /**
     * With UNLIMITED capacity, send never suspends, and receiveAsFlow hands each event to a single
     * collector once.
     */
    private val screenEventChannel = Channel<SignUpAdditionalTargetScreenEvent>(Channel.UNLIMITED)

    private var screenData = SignUpAdditionalTargetScreenData()

    val screenStateFlow: StateFlow<SignUpAdditionalTargetScreenState>
        get() = mutableScreenState.asStateFlow()

    val screenEventFlow: Flow<SignUpAdditionalTargetScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    init {
        // Initial is replaced at construction, so collectors start from an empty Success state.
        mutableScreenState.value = SignUpAdditionalTargetScreenState.Success(screenData)
    }

    fun onContinueButtonClicked() {
        viewModelScope.launch {
            updateUserData()
        }
    }

    fun onCheckboxClicked(additionalTargetUse: AdditionalTargetUse) {
        // A missing key counts as unchecked, so the first click sets it to true. A second click
        // sets it to false but keeps the key in the map.
        val newValue = !screenData.additionalTargetUse.toMutableMap().getOrDefault(additionalTargetUse, false)

        val newAdditionalTargetUse = screenData.additionalTargetUse.toMutableMap().also { map ->
            map[additionalTargetUse] = newValue
        }

        screenData = screenData.copy(additionalTargetUse = newAdditionalTargetUse)

        mutableScreenState.value = SignUpAdditionalTargetScreenState.Success(screenData)
    }

    fun onCustomAdditionalTargetUseChanged(value: String) {
        screenData = screenData.copy(customAdditionalTargetUse = value)

        mutableScreenState.value = SignUpAdditionalTargetScreenState.Success(screenData)
    }

    private suspend fun updateUserData() {
        // Loading carries the current data so the form can still render while the requests run.
        mutableScreenState.value = SignUpAdditionalTargetScreenState.Loading(screenData)

        when (val result = spacesModel.getDefaultLessonRoom()) {
            is ExecutionResult.Success -> {
                // If data is null, both room and space become null and are passed on as they are.
                val space = result.data?.space
                val room = result.data?.room

                // The room is saved before the user update, so it stays saved even if that update
                // fails.
                userModel.saveDefaultRoom(room)

                updateUser(space)
            }
            is ExecutionResult.Error -> {
                handleError(result)
            }
        }
    }

    private suspend fun updateUser(space: Space?) {
        val additionalTargetUses = screenData.additionalTargetUse
            .filter {
                // OTHER is left out of the list and only decides whether customUse is sent.
                // Entries left false by unchecking are dropped, so {X=true, Y=false, OTHER=true}
                // gives [X].
                it.key != AdditionalTargetUse.OTHER && it.value
            }
            .keys
            .toList()

        // The custom text is only sent when "other" is checked
        val customUse = screenData.customAdditionalTargetUse.takeIf {
            screenData.additionalTargetUse[AdditionalTargetUse.OTHER] == true
        }

        when (val result = userModel.updateUser(
            userName = userName,
            targetUse = targetUse,
            additionalTargetUses = additionalTargetUses,
            customAdditionalTargetUse = customUse
        )) {
            is ExecutionResult.Success -> {
                handleUpdateUserSuccess(space)
            }
            is ExecutionResult.Error -> {
                handleError(result)
            }
        }
    }

    private suspend fun handleUpdateUserSuccess(space: Space?) {
        sendEvent(
            SignUpAdditionalTargetScreenEvent.ShowUserSpaces(space)
        )
    }

    private suspend fun handleError(loadingResult: ExecutionResult.Error) {
        // Going back to Success ends the loading state, so the user can press continue again.
        mutableScreenState.value = SignUpAdditionalTargetScreenState.Success(screenData)

        showErrorMessage(loadingResult)
    }

    private suspend fun showErrorMessage(loadingResult: ExecutionResult.Error) {
        // An error with a null message sends no event, but the state has already been reset.
        loadingResult
            .message
            ?.let { message ->
                SignUpAdditionalTargetScreenEvent.ShowErrorMessage(message)
            }
            ?.let { event ->
                sendEvent(event)
            }
    }

    private suspend fun sendEvent(event: SignUpAdditionalTargetScreenEvent) {
        screenEventChannel.send(event)
    }
}

/*
 * Backs a screen that either creates a room in a space or edits an existing one: a null room means
 * create mode, and a non-null room means edit mode. It keeps a working copy of the settings in
 * screenData. Every user action replaces screenData with a modified copy and then calls
 * checkFieldsAndUpdateScreenState, which recomputes whether saving is allowed and publishes a
 * CreateRoom or EditRoom state. Network calls go through spacesModel and publish a progress state
 * first. Results and navigation reach the UI as one-off events on screenEventFlow, and tracking
 * events go out on analyticsEventFlow.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import space.melnotia.app.analytics.screens.create_room.CreateRoomAnalyticsEvent
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomInfo
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.WaitingRoomAudience
import space.melnotia.app.data.entities.room.access.ChatAccess
import space.melnotia.app.data.entities.room.access.RoomRecordingAccess
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.ui.data.entities.create_room.InputFieldData
import space.melnotia.app.ui.data.entities.create_room.RoomSetting
import space.melnotia.app.ui.data.entities.create_room.RoomSettingsScreenData
import space.melnotia.app.ui.fields.field_sets.room_settings.RoomSettingsFieldSet
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.validations.UnknownReasonValidation
import space.melnotia.extensions.trimAll

class RoomSettingsViewModel(
    tariffPlan: TariffPlan?,
    launchDarklyConfigModel: LaunchDarklyConfigModel,
    private val room: Room?,
    private val roomName: String?,
    private val spaceId: String,
    private val roomType: RoomType?,
    private val spacesModel: SpacesModel,
) : ViewModel() {
    /**
     * Starts as Initial, but init replaces it right away with CreateRoom or EditRoom, or
     * LoadingRoom once the edit-mode coroutine runs.
     */
    private val mutableScreenState = MutableStateFlow<RoomSettingsScreenState>(RoomSettingsScreenState.Initial)
    /**
     * Unlimited capacity means send never suspends on a full buffer, so events queue up while no
     * collector is active. receiveAsFlow hands each event to only one collector.
     */
    private val screenEventChannel = Channel<RoomSettingsScreenEvent>(Channel.UNLIMITED)
    private val analyticsEventChannel = Channel<CreateRoomAnalyticsEvent>(Channel.UNLIMITED)
    /**
     * Assigned by initScreenData before anything reads it, and reassigned (never mutated in place)
     * by every handler.
     */
    private lateinit var screenData: RoomSettingsScreenData
    private lateinit var fieldSet: RoomSettingsFieldSet
    /**
     * Baseline for the input form options, compared against screenData.inputFieldOptions to detect
     * edits; reset whenever initScreenDataByRoom runs.
     */
    private lateinit var initialInputFields: Map<RoomInputFormSettingsOption, InputFieldData>
    /**
     * These availability flags are computed once, from the tariff plan and config passed in, and
     * do not change for the life of the view model.
     */
    private val isChatAvailable = ChatAccess(currentTariffPlan = tariffPlan).isChatAvailable()
    private val isAutoRoomRecordingAvailable = RoomRecordingAccess(currentTariffPlan = tariffPlan).isRoomRecordingAvailable()
    private val isWebinarWaitingRoomAvailable = launchDarklyConfigModel.isWebinarWaitingRoomAvailable

    val screenStateFlow: StateFlow<RoomSettingsScreenState>
        get() = mutableScreenState.asStateFlow()
    val screenEventFlow: Flow<RoomSettingsScreenEvent>
        get() = screenEventChannel.receiveAsFlow()
    val analyticsEventFlow: Flow<CreateRoomAnalyticsEvent>
        get() = analyticsEventChannel.receiveAsFlow()

    /**
     * Baseline room settings; in edit mode canContinue and updateRoom compare the current roomInfo
     * against it to decide whether anything needs saving.
     */
    private lateinit var initialRoomInfo: RoomInfo

    /**
     * initScreenData must run before checkFieldsAndUpdateScreenState, because the latter reads the
     * lateinit fieldSet, screenData and initialRoomInfo.
     */
    init {
        initScreenData()
        checkFieldsAndUpdateScreenState()
        // In edit mode the screen first shows the data of the room passed in, and then loadRoom
        // fetches fresh settings and replaces it.
        if (!isCreatingRoom()) {
            viewModelScope.launch {
                sendAnalyticsEvent(CreateRoomAnalyticsEvent.OpenEditRoomScreen)
                loadRoom()
            }
        }
    }

    fun onRemoveButtonClicked() {
        viewModelScope.launch {
            sendAnalyticsEvent(CreateRoomAnalyticsEvent.DeleteRoom)
            sendEvent(RoomSettingsScreenEvent.ShowDeleteRoomConfirmation)
        }
    }

    /**
     * Shows RemovingRoom while the request runs. On error, checkFieldsAndUpdateScreenState
     * restores the normal edit state. An error message is shown only when the result carries one.
     * The roomId comes from the edit-mode RoomInfo, which is the only mode that sets it.
     */
    fun onDeleteRoomConfirmed() {
        viewModelScope.launch {
            mutableScreenState.value = RoomSettingsScreenState.RemovingRoom(screenData)
            val result = spacesModel.deleteRoom(spaceId = spaceId, roomId = screenData.roomInfo.roomId!!)
            if (result is ExecutionResult.Success) {
                sendEvent(RoomSettingsScreenEvent.ShowRoomRemoved)
            } else if (result is ExecutionResult.Error) {
                checkFieldsAndUpdateScreenState()
                result.message?.let { sendEvent(RoomSettingsScreenEvent.ShowError(it)) }
            }
        }
    }

    /**
     * The analytics event is sent before the request, so it is recorded whether or not saving
     * succeeds.
     */
    fun onContinueButtonClicked() {
        viewModelScope.launch {
            if (!isCreatingRoom()) {
                sendAnalyticsEvent(CreateRoomAnalyticsEvent.SaveRoom)
                updateRoom()
            } else {
                sendAnalyticsEvent(CreateRoomAnalyticsEvent.CreateRoom(roomType = roomType!!))
                createRoom()
            }
        }
    }

    /**
     * The selection is stored in screenData before ShowSelectedSetting is sent, so the published
     * state already contains the setting the UI is about to open.
     */
    fun onRoomSettingClicked(roomSetting: RoomSetting) {
        viewModelScope.launch {
            screenData =
                screenData.copy(
                    selectedRoomSetting = roomSetting,
                )
            checkFieldsAndUpdateScreenState()
            sendEvent(RoomSettingsScreenEvent.ShowSelectedSetting)
        }
    }

    fun onSettingClosed() {
        screenData = screenData.copy(selectedRoomSetting = null)
        checkFieldsAndUpdateScreenState()
    }

    /**
     * Order matters: the server-provided name error is removed first so that validate rechecks
     * only the local rules. The name is then copied into roomInfo so it is sent on save and
     * counted by canContinue.
     */
    fun onRoomNameChanged(value: String) {
        resetUnknownReasonValidation(listOf(fieldSet.nameField))
        fieldSet.nameField.value = value
        fieldSet.nameField.validate()
        screenData = screenData.copy(roomInfo = screenData.roomInfo.copy(roomName = value))
        checkFieldsAndUpdateScreenState()
    }

    /**
     * This and the other toggle handlers flip one flag in roomInfo and republish the state. Any
     * analytics event is launched afterwards, so it reports the new value. For example, a waiting
     * room that was off is reported as enabled=true.
     */
    fun onWaitingRoomChanged() {
        screenData =
            screenData.copy(
                roomInfo = screenData.roomInfo.copy(isWaitingRoomEnabled = !screenData.roomInfo.isWaitingRoomEnabled),
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendWaitingRoomAvailabilityAnalyticsEvent()
        }
    }

    fun onAutoRecordChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isAutoRoomRecordingEnabled = !screenData.roomInfo.isAutoRoomRecordingEnabled,
                    ),
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendAutoRoomRecordingAvailabilityAnalyticsEvent()
        }
    }

    fun onMicrophonePublishingChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isMicrophonePublishingAllowed = !screenData.roomInfo.isMicrophonePublishingAllowed,
                    ),
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendMicrophoneDisableStatusAnalyticsEvent()
        }
    }

    fun onCameraPublishingChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isCameraPublishingAllowed = !screenData.roomInfo.isCameraPublishingAllowed,
                    ),
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendCameraDisableStatusAnalyticsEvent()
        }
    }

    fun onChatAllowingChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isChatAllowed = !screenData.roomInfo.isChatAllowed,
                    ),
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendChatDisableStatusAnalyticsEvent()
        }
    }

    fun onScreenSharingAllowingChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isScreenMediaPublishingAllowed = !screenData.roomInfo.isScreenMediaPublishingAllowed,
                    ),
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendScreenSharingDisableStatusAnalyticsEvent()
        }
    }

    /**
     * Self-renaming and hand-raising toggles send no analytics event.
     */
    fun onSelfRenameChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isSelfRenamingAllowed = !screenData.roomInfo.isSelfRenamingAllowed,
                    ),
            )
        checkFieldsAndUpdateScreenState()
    }

    fun onHandRaisingChanged() {
        screenData =
            screenData.copy(
                roomInfo =
                    screenData.roomInfo.copy(
                        isHandRaisingAllowed = !screenData.roomInfo.isHandRaisingAllowed,
                    ),
            )
        checkFieldsAndUpdateScreenState()
    }

    /**
     * toMutableMap copies the map, so initialInputFields stays untouched as the baseline even
     * though screenData started with that same map instance. An option missing from the map exits
     * without changing state or sending analytics.
     */
    fun onInputFieldEnableChanged(option: RoomInputFormSettingsOption) {
        val inputFieldOptions: MutableMap<RoomInputFormSettingsOption, InputFieldData> =
            screenData.inputFieldOptions.toMutableMap()
        val inputField: InputFieldData = inputFieldOptions[option] ?: return
        inputFieldOptions[option] = inputField.copy(isSelected = !inputField.isSelected)
        screenData =
            screenData.copy(
                inputFieldOptions = inputFieldOptions,
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendInputFieldSelectionStateChangedAnalyticsEvent(option)
        }
    }

    fun onInputFieldRequireChanged(option: RoomInputFormSettingsOption) {
        val inputFieldOptions: MutableMap<RoomInputFormSettingsOption, InputFieldData> =
            screenData.inputFieldOptions.toMutableMap()
        val inputField: InputFieldData = inputFieldOptions[option] ?: return
        inputFieldOptions[option] = inputField.copy(isRequired = !inputField.isRequired)
        screenData =
            screenData.copy(
                inputFieldOptions = inputFieldOptions,
            )
        checkFieldsAndUpdateScreenState()
        viewModelScope.launch {
            sendInputFieldRequiredStateChangedAnalyticsEvent(option)
        }
    }

    private fun initScreenData() {
        if (isCreatingRoom()) {
            initScreenDataForCreateRoom()
        } else {
            initScreenDataByRoom(room!!)
        }
    }

    /**
     * Builds the baseline and the screen data from a server room. It runs once in init and again
     * after loadRoom succeeds, and each run replaces any unsaved edits with the room's values. The
     * name field is rebuilt from room.name, which must be non-null.
     */
    private fun initScreenDataByRoom(room: Room) {
        fieldSet = RoomSettingsFieldSet(room.name!!)
        // Every enum option gets an entry. The matching join setting is the one whose slug equals
        // option.value. If there is no match, or there are no join settings, the option gets
        // isSelected=false and isRequired=false.
        initialInputFields =
            RoomInputFormSettingsOption.entries.associate { option ->
                val field = room.joinSettings?.fields?.find { field -> field.slug == option.value }
                option to
                    InputFieldData(
                        isSelected = field?.enabled ?: false,
                        isRequired = field?.required ?: false,
                    )
            }

        val isWebinar = room.type == RoomType.WEBINAR
        // Only webinars depend on the remote config flag; other room types always offer the
        // waiting room.
        val webinarWaitingRoomAvailability = if (isWebinar) isWebinarWaitingRoomAvailable else true

        // Absent flags fall back to defaults: auto recording defaults to off, and every
        // participant permission defaults to allowed.
        val waitingRoomEnabled = room.waitingRoomAudience == WaitingRoomAudience.ALL || room.waitingRoomAudience == WaitingRoomAudience.EVERYBODY
        val autoRoomRecordingEnabled = room.isAutoRoomRecordingAllowed ?: false
        val selfRenamingAllowed = room.isSelfRenamingAllowed ?: true
        val handRaisingAllowed = room.isHandRaisingAllowed ?: true
        val microphonePublishingAllowed = room.isMicrophonePublishingAllowed ?: true
        val cameraPublishingAllowed = room.isCameraPublishingAllowed ?: true
        val chatAllowed = room.isChatAllowed ?: true
        val screenSharingAllowed = room.isScreenMediaPublishingAllowed ?: true

        initialRoomInfo =
            RoomInfo(
                spaceId = spaceId,
                roomName = room.name,
                roomType = room.type!!,
                roomId = room.id,
                isWaitingRoomEnabled = waitingRoomEnabled,
                isAutoRoomRecordingEnabled = autoRoomRecordingEnabled,
                isSelfRenamingAllowed = selfRenamingAllowed,
                isHandRaisingAllowed = handRaisingAllowed,
                isMicrophonePublishingAllowed = microphonePublishingAllowed,
                isCameraPublishingAllowed = cameraPublishingAllowed,
                isChatAllowed = chatAllowed,
                isScreenMediaPublishingAllowed = screenSharingAllowed,
            )

        screenData =
            RoomSettingsScreenData(
                roomInfo = initialRoomInfo,
                fieldSet = fieldSet,
                initialRoomName = room.name,
                isAutoRoomRecordingAvailable = isAutoRoomRecordingAvailable,
                isChatAvailable = isChatAvailable,
                isWaitingRoomAvailable = webinarWaitingRoomAvailability,
                inputFieldOptions = initialInputFields,
            )
    }

    /**
     * Requires the roomName passed in. Every input form option starts as a default InputFieldData.
     * Chat starts allowed exactly when the tariff plan makes it available, and the remaining
     * RoomInfo values come from its own defaults.
     */
    private fun initScreenDataForCreateRoom() {
        fieldSet = RoomSettingsFieldSet(roomName!!)
        initialInputFields =
            RoomInputFormSettingsOption.entries.associateWith {
                InputFieldData()
            }

        initialRoomInfo =
            RoomInfo(
                spaceId = spaceId,
                roomName = fieldSet.nameField.value!!,
                roomType = roomType!!,
                isChatAllowed = isChatAvailable,
            )

        val isWebinar = roomType == RoomType.WEBINAR
        val webinarWaitingRoomAvailability = if (isWebinar) isWebinarWaitingRoomAvailable else true

        screenData =
            RoomSettingsScreenData(
                roomInfo = initialRoomInfo,
                fieldSet = fieldSet,
                initialRoomName = roomName,
                isAutoRoomRecordingAvailable = isAutoRoomRecordingAvailable,
                isChatAvailable = isChatAvailable,
                isWaitingRoomAvailable = webinarWaitingRoomAvailability,
                inputFieldOptions = initialInputFields,
            )
    }

    /**
     * Looks the room up by alias, which must be non-null. On success the whole screen is rebuilt
     * from the result, and on error the screen is asked to close with the error message.
     */
    private suspend fun loadRoom() {
        mutableScreenState.value = RoomSettingsScreenState.LoadingRoom(screenData)
        val result = spacesModel.getRoomSettings(alias = room!!.alias!!)
        if (result is ExecutionResult.Success) {
            handleLoadRoomSuccess(result.data!! as Room)
        } else if (result is ExecutionResult.Error) {
            handleLoadRoomError(result = result)
        }
    }

    private fun handleLoadRoomSuccess(room: Room) {
        initScreenDataByRoom(room)
        checkFieldsAndUpdateScreenState()
    }

    private suspend fun handleLoadRoomError(result: ExecutionResult.Error) {
        sendEvent(RoomSettingsScreenEvent.CloseWithRoomLoadError(result.message))
    }

    /**
     * Creation takes two calls: the room itself, then its join settings for the new room id. A
     * join settings failure closes the screen with an error, even though the room itself was
     * already created.
     */
    private suspend fun createRoom() {
        mutableScreenState.value = RoomSettingsScreenState.CreatingRoom(screenData)
        val result = spacesModel.createRoom(screenData.roomInfo)
        if (result is ExecutionResult.Success) {
            handleCreateRoomSuccess(result.data!! as Room)
        } else if (result is ExecutionResult.Error) {
            handleCreateRoomError(result = result)
        }
    }

    private suspend fun handleCreateRoomSuccess(room: Room) {
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.RoomCreated)
        updateRoomJoinSettings(
            roomId = room.id!!,
            onSuccessAction = { sendEvent(RoomSettingsScreenEvent.ShowRoomCreated) },
            onErrorAction = { message ->
                sendEvent(RoomSettingsScreenEvent.CloseWithRoomJoinSettingsError(message))
            },
        )
    }

    /**
     * Sends the whole inputFieldOptions map, not only the changed entries. The callbacks let
     * creation and editing show different success events while sharing the same error handling.
     */
    private suspend fun updateRoomJoinSettings(
        roomId: String,
        onSuccessAction: suspend () -> Unit,
        onErrorAction: suspend (message: String?) -> Unit,
    ) {
        val result =
            spacesModel.updateRoomJoinSettings(
                spaceId,
                roomId,
                screenData.inputFieldOptions,
            )
        if (result is ExecutionResult.Success) {
            onSuccessAction()
        } else if (result is ExecutionResult.Error) {
            onErrorAction(result.message)
        }
    }

    /**
     * When the server reports a name problem, its reason is attached to the name field as an extra
     * validation. The field then shows it, and canContinue stays false until onRoomNameChanged
     * removes the validation. The state is republished afterwards, which also leaves the
     * CreatingRoom progress state.
     */
    private suspend fun handleCreateRoomError(result: ExecutionResult.Error) {
        result.errorData?.name?.let {
            val field = fieldSet.nameField
            field.addValidation(UnknownReasonValidation(reason = it))
            field.validate()
        }
        checkFieldsAndUpdateScreenState()
        result.message?.let { sendEvent(RoomSettingsScreenEvent.ShowError(it)) }
    }

    /**
     * Up to two requests are sent: updateRoom only if roomInfo differs from the baseline, then
     * join settings only if the input options differ. Here roomInfo is compared without trimming,
     * unlike canContinue. If neither differs, no request or event is sent and the state stays
     * EditingRoom.
     */
    private suspend fun updateRoom() {
        mutableScreenState.value = RoomSettingsScreenState.EditingRoom(screenData)
        val isRoomInfoChanged = screenData.roomInfo != initialRoomInfo
        val isInputFieldsChanged = screenData.inputFieldOptions != initialInputFields
        if (isRoomInfoChanged) {
            val result = spacesModel.updateRoom(screenData.roomInfo)
            if (result is ExecutionResult.Success) {
                handleUpdatingRoomSuccess(isInputFieldsChanged = isInputFieldsChanged)
            } else if (result is ExecutionResult.Error) {
                handleUpdatingRoomError(result = result)
            }
        } else if (isInputFieldsChanged) {
            updateRoomJoinSettings(
                roomId = room!!.id!!,
                onSuccessAction = { sendEvent(RoomSettingsScreenEvent.ShowRoomSaving) },
                onErrorAction = { message ->
                    sendEvent(RoomSettingsScreenEvent.CloseWithRoomJoinSettingsError(message))
                },
            )
        }
    }

    /**
     * Reached only after the room update succeeded. The success event is deferred until the join
     * settings also succeed when they need saving.
     */
    private suspend fun handleUpdatingRoomSuccess(isInputFieldsChanged: Boolean) {
        if (!isInputFieldsChanged) {
            sendEvent(RoomSettingsScreenEvent.ShowRoomSaving)
        } else {
            updateRoomJoinSettings(
                roomId = room!!.id!!,
                onSuccessAction = { sendEvent(RoomSettingsScreenEvent.ShowRoomSaving) },
                onErrorAction = { message ->
                    sendEvent(RoomSettingsScreenEvent.CloseWithRoomJoinSettingsError(message))
                },
            )
        }
    }

    /**
     * Handles the error the same way as handleCreateRoomError, but only after a failed room
     * update. Join settings are not attempted in that case.
     */
    private suspend fun handleUpdatingRoomError(result: ExecutionResult.Error) {
        result.errorData?.name?.let {
            val field = fieldSet.nameField
            field.addValidation(UnknownReasonValidation(reason = it))
            field.validate()
        }
        checkFieldsAndUpdateScreenState()
        result.message?.let { sendEvent(RoomSettingsScreenEvent.ShowError(message = it)) }
    }

    /**
     * The single place that republishes the editable state. Every handler calls it after changing
     * screenData so that canContinue and the field errors stay current.
     */
    private fun checkFieldsAndUpdateScreenState() {
        val canContinue = canContinue()
        screenData =
            screenData.copy(
                fieldSet = fieldSet.copy(),
                canContinue = canContinue,
            )
        val screenState =
            if (isCreatingRoom()) {
                RoomSettingsScreenState.CreateRoom(data = screenData)
            } else {
                RoomSettingsScreenState.EditRoom(data = screenData)
            }
        mutableScreenState.value = screenState
    }

    /**
     * Validation runs on a copy of fieldSet, not on fieldSet itself. In create mode a valid name
     * is enough. In edit mode something must also differ from the baseline. Names are compared
     * after trimAll, so a name that differs from the initial one only by what trimAll removes does
     * not enable saving on its own.
     */
    private fun canContinue(): Boolean {
        val fieldSet = fieldSet.copy()
        fieldSet.validate()
        val fieldSetValid = fieldSet.isValid
        if (isCreatingRoom()) {
            return fieldSetValid
        }

        val isRoomInfoChanged =
            initialRoomInfo.copy(roomName = initialRoomInfo.roomName.trimAll()) !=
                screenData.roomInfo.copy(roomName = screenData.roomInfo.roomName.trimAll())
        val isInputFieldsChanged = initialInputFields != screenData.inputFieldOptions

        return fieldSetValid && (isRoomInfoChanged || isInputFieldsChanged)
    }

    /**
     * Removes every validation of class UnknownReasonValidation, which is the type
     * handleCreateRoomError and handleUpdatingRoomError attach for server errors.
     */
    private fun resetUnknownReasonValidation(fields: List<Field<*>>) {
        fields.forEach { it.removeValidation(validationClass = UnknownReasonValidation::class.java) }
    }

    /**
     * Public, so other callers can also push screen events; with the unlimited channel it returns
     * without waiting for a collector.
     */
    suspend fun sendEvent(event: RoomSettingsScreenEvent) {
        screenEventChannel.send(event)
    }

    private suspend fun sendWaitingRoomAvailabilityAnalyticsEvent() {
        val roomType = getRoomType()
        val isWaitingRoomEnabled = screenData.roomInfo.isWaitingRoomEnabled
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.WaitingRoomAvailability(roomType, isWaitingRoomEnabled))
    }

    private suspend fun sendAutoRoomRecordingAvailabilityAnalyticsEvent() {
        val isAutoRoomRecordingEnabled = screenData.roomInfo.isAutoRoomRecordingEnabled
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.AutoRoomRecordingAvailability(isAutoRoomRecordingEnabled))
    }

    /**
     * The option is known to be in the map here, because onInputFieldEnableChanged returns early
     * for a missing option before launching this.
     */
    private suspend fun sendInputFieldSelectionStateChangedAnalyticsEvent(option: RoomInputFormSettingsOption) {
        val roomType = getRoomType()
        val isSelected = screenData.inputFieldOptions[option]!!.isSelected
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.InputFieldSelectionStateChanged(roomType, option, isSelected))
    }

    private suspend fun sendInputFieldRequiredStateChangedAnalyticsEvent(option: RoomInputFormSettingsOption) {
        val roomType = getRoomType()
        val isRequired = screenData.inputFieldOptions[option]!!.isRequired
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.InputFieldRequiredStateChanged(roomType, option, isRequired))
    }

    /**
     * These status events report the inverse of the stored permission. For example,
     * isMicrophonePublishingAllowed=false is sent as disabled=true.
     */
    private suspend fun sendMicrophoneDisableStatusAnalyticsEvent() {
        val isMicrophoneDisabled = !screenData.roomInfo.isMicrophonePublishingAllowed
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.RegularUsersMicrophoneDisableStatus(isMicrophoneDisabled))
    }

    private suspend fun sendCameraDisableStatusAnalyticsEvent() {
        val isCameraDisabled = !screenData.roomInfo.isCameraPublishingAllowed
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.RegularUsersCameraDisableStatus(isCameraDisabled))
    }

    private suspend fun sendScreenSharingDisableStatusAnalyticsEvent() {
        val isScreenSharingDisabled = !screenData.roomInfo.isScreenMediaPublishingAllowed
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.RegularUsersScreenSharingDisableStatus(isScreenSharingDisabled))
    }

    private suspend fun sendChatDisableStatusAnalyticsEvent() {
        val isChatDisabled = !screenData.roomInfo.isChatAllowed
        sendAnalyticsEvent(CreateRoomAnalyticsEvent.ChatDisableStatus(isChatDisabled))
    }

    private suspend fun sendAnalyticsEvent(event: CreateRoomAnalyticsEvent) {
        analyticsEventChannel.send(event)
    }

    /**
     * Create mode uses the constructor's roomType, and edit mode uses the loaded room's type.
     * Either one must be non-null or the call throws.
     */
    private fun getRoomType() =
        if (isCreatingRoom()) {
            roomType
        } else {
            room!!.type
        }!!

    /**
     * The only switch between create and edit mode; the room property never changes after
     * construction, so the mode is fixed.
     */
    private fun isCreatingRoom(): Boolean = room == null
}

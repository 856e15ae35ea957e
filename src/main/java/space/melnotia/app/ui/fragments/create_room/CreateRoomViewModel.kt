/*
 * Holds the create-room form and publishes a fresh snapshot of it as screen state after creation
 * and after each edit. The change handlers edit the private field set in place, re-validate, and
 * then rebuild screen data. Screen state goes through a state flow that starts as Initial and
 * becomes Success during init. Navigation and analytics events go through unlimited channels, so
 * sending never waits for a collector.
 */
package space.melnotia.app.ui.fragments.create_room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import space.melnotia.app.analytics.screens.create_room.CreateRoomAnalyticsEvent
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.create_room.CreateRoomScreenData
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData
import space.melnotia.app.ui.fields.field_sets.create_room.CreateRoomFieldSet

class CreateRoomViewModel(
    private val spaceId: String,
    private val tariffPlan: TariffPlan?,
) : ViewModel() {

    /**
     * Becomes Success while init runs, so a collector that subscribes after construction sees
     * Success, not Initial.
     */
    private val mutableScreenState = MutableStateFlow<CreateRoomScreenState>(CreateRoomScreenState.Initial)

    /**
     * Events sent before the UI collects stay in the buffer, and receiveAsFlow delivers each event
     * to only one collector.
     */
    private val screenEventChannel = Channel<CreateRoomScreenEvent>(Channel.UNLIMITED)

    private val analyticsEventChannel = Channel<CreateRoomAnalyticsEvent>(Channel.UNLIMITED)

    /**
     * The live form state, which the change handlers edit in place; the screen only gets copies of
     * it.
     */
    private var fieldSet = CreateRoomFieldSet()

    /**
     * Only ever rebuilt through copy, so fields not passed to copy carry over from the previous
     * snapshot.
     */
    private var screenData = CreateRoomScreenData(
        fieldSet = fieldSet,
    )

    init {
        viewModelScope.launch {
            sendCreateRoomDialogOpenAnalyticsEvent()
        }
        // Publishes the first Success, computing canContinue from the initial field values.
        checkFieldsAndUpdateScreenState()
    }

    val screenStateFlow: StateFlow<CreateRoomScreenState>
        get() = mutableScreenState.asStateFlow()

    val screenEventFlow: Flow<CreateRoomScreenEvent>
        get() = screenEventChannel.receiveAsFlow()

    val analyticsEventFlow: Flow<CreateRoomAnalyticsEvent>
        get() = analyticsEventChannel.receiveAsFlow()

    /**
     * Builds the settings data from the live fields at click time, not from the last published
     * snapshot.
     */
    fun onContinueButtonClicked() {
        viewModelScope.launch {
            val data = RoomSettingsData(
                tariffPlan = tariffPlan,
                spaceId = spaceId,
                roomName = fieldSet.nameField.value,
                roomType = fieldSet.roomTypeField.value,
            )
            val event = CreateRoomScreenEvent.ShowRoomSettings(data)
            sendEvent(event)
        }
    }

    fun onNameChanged(value: String) {
        fieldSet.nameField.apply {
            this.value = value
            validate()
        }
        checkFieldsAndUpdateScreenState()
    }

    /**
     * The new type is assigned before the analytics coroutine starts, so the re-sent
     * CreateRoomDialogOpen event reports the updated type.
     */
    fun onRoomTypeChanged(roomType: RoomType?) {
        fieldSet.roomTypeField.apply {
            this.value = roomType
            validate()
        }
        viewModelScope.launch {
            sendCreateRoomDialogOpenAnalyticsEvent()
        }
        checkFieldsAndUpdateScreenState()
    }

    private fun checkFieldsAndUpdateScreenState() {
        // Validity is checked on a separate copy, the screen gets an unvalidated one
        val validatedFieldSet = fieldSet.copy().apply { validate() }
        // A state flow ignores a value equal to the current one, so an edit that leaves the data
        // unchanged emits nothing new.
        screenData = screenData.copy(
            fieldSet = fieldSet.copy(),
            canContinue = validatedFieldSet.isValid,
        )
        mutableScreenState.value = CreateRoomScreenState.Success(screenData)
    }

    private suspend fun sendEvent(event: CreateRoomScreenEvent) {
        screenEventChannel.send(event)
    }

    private suspend fun sendCreateRoomDialogOpenAnalyticsEvent() {
        val roomType = fieldSet.roomTypeField.value!!
        val event = CreateRoomAnalyticsEvent.CreateRoomDialogOpen(roomType)
        sendAnalyticsEventEvent(event)
    }

    private suspend fun sendAnalyticsEventEvent(event: CreateRoomAnalyticsEvent) {
        analyticsEventChannel.send(event)
    }
}

/*
 * Relays settings-screen actions as one-shot events and holds a shared screen state, so fragments
 * that share this instance can talk through it. Each on... method wraps its input in a
 * RoomSettingsSharedEvent and emits it from viewModelScope via sendEvent, and collectors read
 * screenEventFlow. The screen state starts at Initial, changes only through onStateChanged and is
 * observed through screenStateFlow.
 */
package space.melnotia.app.ui.fragments.create_room_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption

class RoomSettingsSharedViewModel : ViewModel() {

    /**
     * With no replay and no extra buffer, an event emitted while nothing collects is dropped, and
     * emit suspends until every current collector has taken it.
     */
    private val screenEventChannel = MutableSharedFlow<RoomSettingsSharedEvent>()

    /**
     * As a StateFlow, setting a value equal to the current one notifies no collectors.
     */
    private val mutableScreenState = MutableStateFlow<RoomSettingsScreenState>(RoomSettingsScreenState.Initial)

    /**
     * Read-only views keep outside code from emitting events or setting state.
     */
    val screenEventFlow: SharedFlow<RoomSettingsSharedEvent>
        get() = screenEventChannel.asSharedFlow()

    val screenStateFlow: StateFlow<RoomSettingsScreenState>
        get() = mutableScreenState.asStateFlow()

    fun onSettingClose() {
        // Launching lets callers that cannot suspend still emit, and the coroutine is cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.SettingClosed)
        }
    }

    fun onStateChanged(state: RoomSettingsScreenState) {
        mutableScreenState.value = state
    }

    fun onRoomNameChanged(value: String) {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.RoomNameChanged(value))
        }
    }

    /**
     * Toggle events carry no value, so each receiver has to flip its own copy of the setting.
     */
    fun onWaitingRoomChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.WaitingRoomChanged)
        }
    }

    fun onAutoRecordChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.AutoRecordChanged)
        }
    }

    fun onMicrophonePublishingChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.MicrophonePublishingChanged)
        }
    }

    fun onCameraPublishingChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.CameraPublishingChanged)
        }
    }

    fun onChatAllowingChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.ChatAllowingChanged)
        }
    }

    fun onScreenSharingAllowingChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.ScreenSharingAllowingChanged)
        }
    }

    fun onSelfRenameChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.SelfRenamingChanged)
        }
    }

    fun onHandRaisingChanged() {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.HandRaisingChanged)
        }
    }

    /**
     * The option travels with the event so the receiver knows which input field to enable or
     * disable.
     */
    fun onInputFieldEnableChanged(option: RoomInputFormSettingsOption) {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.InputFieldEnableChanged(option))
        }
    }

    fun onInputFieldRequireChanged(option: RoomInputFormSettingsOption) {
        viewModelScope.launch {
            sendEvent(RoomSettingsSharedEvent.InputFieldRequireChanged(option))
        }
    }

    private suspend fun sendEvent(event: RoomSettingsSharedEvent) {
        screenEventChannel.emit(event)
    }
}

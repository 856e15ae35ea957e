/*
 * Shares camera settings between the meeting room and its settings screen through one ViewModel.
 * Every state update copies the private sharedData with the changed fields and then publishes it
 * as a Success state, so screenStateFlow holds the latest copy after each change. User actions in
 * settings travel the other way as events on screenEventFlow, emitted in viewModelScope.
 * settingsOpened seeds the camera fields, and any update made before it starts from the
 * default-constructed data.
 */
package space.melnotia.app.ui.fragments.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.sdk.media.video.CameraPosition

class MeetingRoomSettingsSharedViewModel : ViewModel() {

  /**
   * This flow has no replay, so an event emitted while nothing is collecting is dropped, and later
   * collectors never receive it.
   */
  private val screenEventChannel = MutableSharedFlow<MeetingRoomSettingsSharedEvent>()
  val screenEventFlow: SharedFlow<MeetingRoomSettingsSharedEvent>
    get() = screenEventChannel.asSharedFlow()

  private val mutableScreenState =
    MutableStateFlow<MeetingRoomSettingsSharedScreenState>(MeetingRoomSettingsSharedScreenState.Initial)
  val screenStateFlow: StateFlow<MeetingRoomSettingsSharedScreenState>
    get() = mutableScreenState.asStateFlow()

  private var sharedData = MeetingRoomSettingsSharedData()

  fun settingsOpened(data: MeetingRoomSettingsSharedData) {
    // Only the three camera fields are taken from data; all other fields keep their current
    // values.
    sharedData = sharedData.copy(
      currentCameraPosition = data.currentCameraPosition,
      isCameraEnabled = data.isCameraEnabled,
      isCameraOn = data.isCameraOn
    )
    mutableScreenState.value = MeetingRoomSettingsSharedScreenState.Success(data = sharedData)
  }

  fun onCameraDisabled() {
    sharedData = sharedData.copy(isCameraEnabled = false, isCameraOn = false)
    mutableScreenState.value = MeetingRoomSettingsSharedScreenState.Success(data = sharedData)
  }

  fun onCameraEnabled() {
    // isCameraOn is kept as it was, but onCameraDisabled has already set it to false. After a
    // disable followed by an enable, the camera therefore stays off until onCameraOn is called.
    sharedData = sharedData.copy(isCameraEnabled = true, isCameraOn = sharedData.isCameraOn)
    mutableScreenState.value = MeetingRoomSettingsSharedScreenState.Success(data = sharedData)
  }

  fun onCameraOff() {
    sharedData = sharedData.copy(isCameraOn = false)
    mutableScreenState.value = MeetingRoomSettingsSharedScreenState.Success(data = sharedData)
  }

  fun onCameraOn(cameraPosition: CameraPosition) {
    sharedData = sharedData.copy(isCameraOn = true, currentCameraPosition = cameraPosition)
    mutableScreenState.value = MeetingRoomSettingsSharedScreenState.Success(data = sharedData)
  }

  fun onCameraPositionChanged(cameraPosition: CameraPosition) {
    // This has the same effect as onCameraOn: changing the position also marks the camera as on.
    sharedData = sharedData.copy(isCameraOn = true, currentCameraPosition = cameraPosition)
    mutableScreenState.value = MeetingRoomSettingsSharedScreenState.Success(data = sharedData)
  }

  fun onVisualEffectClickedFromSettings() {
    sendEvent(MeetingRoomSettingsSharedEvent.VisualEffectClickedFromSettings)
  }

  fun onBackCameraSelectedFromSettings() {
    sendEvent(MeetingRoomSettingsSharedEvent.BackCameraSelectedFromSettings)
  }

  fun onFrontCameraSelectedFromSettings() {
    sendEvent(MeetingRoomSettingsSharedEvent.FrontCameraSelectedFromSettings)
  }

  fun onCameraOffFromSettings() {
    sendEvent(MeetingRoomSettingsSharedEvent.CameraOffFromSettings)
  }

  private fun sendEvent(event: MeetingRoomSettingsSharedEvent) {
    // Each call launches its own coroutine, so callers don't need to suspend, and emission stops
    // when the ViewModel is cleared.
    viewModelScope.launch {
      screenEventChannel.emit(event)
    }
  }
}

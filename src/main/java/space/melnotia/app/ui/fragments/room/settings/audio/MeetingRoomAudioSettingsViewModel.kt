/*
 * Keeps the audio settings screen in step with the model's available audio routes and the
 * currently selected route, and switches the route when one is clicked. Each model callback writes
 * into the immutable screenData by copy and publishes it as a Success state on the flow. While a
 * route switch is pending, the current-route subscription is removed. That also blocks further
 * clicks until one of the update callbacks subscribes again. onCleared removes whichever
 * subscriptions are still registered.
 */
package space.melnotia.app.ui.fragments.room.settings.audio

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomAudioSettingsScreenData
import space.melnotia.sdk.media.audio.AudioRoute

class MeetingRoomAudioSettingsViewModel(private val melnoTiaModel: MelnoTiaModel) : ViewModel() {

    /**
     * Kept so the same callback instance can be passed back to the model when unsubscribing.
     */
    private var availableAudioRoutesChangedCallback: MelnoTiaModel.AvailableAudioRoutesChangedCallback? = null

    /**
     * Null means a route update is in flight, and isCurrentAudioRouteChanging reads it that way.
     */
    private var currentAudioRouteChangesCallback: MelnoTiaModel.CurrentAudioRouteChangedCallback? = null

    private val mutableScreenState =
        MutableStateFlow<MeetingRoomAudioSettingsScreenState>(MeetingRoomAudioSettingsScreenState.Initial)

    private var screenData = MeetingRoomAudioSettingsScreenData()

    fun getScreenStateFlow(): StateFlow<MeetingRoomAudioSettingsScreenState> = mutableScreenState.asStateFlow()

    /**
     * Both subscriptions are registered before the initial fetch. The current-route callback must
     * exist here, or the first click would be ignored as an update in progress.
     */
    init {
        subscribeToAvailableAudioRoutesChanges()

        subscribeToCurrentAudioRouteChanges()

        getAvailableAudioRoutes()
    }

    override fun onCleared() {
        currentAudioRouteChangesCallback?.let(melnoTiaModel::unsubscribeFromCurrentAudioRouteChanges)
        currentAudioRouteChangesCallback = null

        availableAudioRoutesChangedCallback?.let(melnoTiaModel::unsubscribeFromAvailableAudioRoutesChanges)
        availableAudioRoutesChangedCallback = null

        super.onCleared()
    }

    fun onAudioRouteClicked(id: String?) {
        // Clicks are dropped until the pending update reports back through one of its three
        // callbacks.
        if (isCurrentAudioRouteChanging()) return

        // The id is compared with route.kind.name, so a null or unknown id matches nothing and the
        // click does nothing.
        val route = screenData.audioRoutes.find { route -> route.kind.name == id } ?: return

        // This stops current-route events from overwriting the selection before the requested
        // update resolves.
        unsubscribeFromCurrentAudioRouteChanges()

        melnoTiaModel.updateCurrentAudioRoute(
            route = route,
            callback = object : MelnoTiaModel.UpdateCurrentAudioRouteCallback {
                // The confirmed route is shown first. Subscribing again then re-enables clicks.
                override fun onCurrentAudioRouteCallbackUpdated(audioRoute: AudioRoute) {
                    showCurrentAudioRoute(audioRoute)
                    subscribeToCurrentAudioRouteChanges()
                }

                // The screen state is left untouched here and on error, so the previous selection
                // stays shown.
                override fun onRouteAlreadyCurrent() {
                    subscribeToCurrentAudioRouteChanges()
                }

                override fun onCurrentAudioRouteUpdateError() {
                    subscribeToCurrentAudioRouteChanges()
                }
            }
        )
    }

    private fun subscribeToAvailableAudioRoutesChanges() {
        val callback = object : MelnoTiaModel.AvailableAudioRoutesChangedCallback {
            override fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>) {
                val types = availableAudioRoutes.map(AudioRoute::kind)

                // If the selected route's kind is no longer offered, the selection is cleared. For
                // example, unplugging a headset route while it is selected leaves nothing
                // selected.
                if (!types.contains(screenData.selectedAudioRoute?.kind)) {
                    screenData = screenData.copy(selectedAudioRoute = null)
                }

                // The list is replaced on every event, whether or not the selection changed.
                screenData = screenData.copy(audioRoutes = availableAudioRoutes)

                mutableScreenState.value = MeetingRoomAudioSettingsScreenState.Success(screenData)
            }
        }

        availableAudioRoutesChangedCallback = callback

        melnoTiaModel.subscribeToAvailableAudioRoutesChanges(callback)
    }

    // The current-route callback is dropped while a route update is in progress.
    private fun isCurrentAudioRouteChanging(): Boolean = currentAudioRouteChangesCallback == null

    private fun subscribeToCurrentAudioRouteChanges() {
        val callback = object : MelnoTiaModel.CurrentAudioRouteChangedCallback {
            override fun onCurrentAudioRouteChanged(currentAudioRoute: AudioRoute) {
                showCurrentAudioRoute(currentAudioRoute)
            }
        }

        currentAudioRouteChangesCallback = callback

        melnoTiaModel.subscribeToCurrentAudioRouteChanges(callback)
    }

    /**
     * Safe to call when already unsubscribed, because the let is skipped on null.
     */
    private fun unsubscribeFromCurrentAudioRouteChanges() {
        currentAudioRouteChangesCallback?.let(melnoTiaModel::unsubscribeFromCurrentAudioRouteChanges)
        currentAudioRouteChangesCallback = null
    }

    /**
     * Used both for the result of a click and for route changes pushed by the model.
     */
    private fun showCurrentAudioRoute(audioRoute: AudioRoute) {
        screenData = screenData.copy(selectedAudioRoute = audioRoute)

        mutableScreenState.value = MeetingRoomAudioSettingsScreenState.Success(screenData)
    }

    private fun getAvailableAudioRoutes() {
        melnoTiaModel.getAvailableAudioRoutes(object : MelnoTiaModel.GetAudioRoutesCallback {
            override fun onSuccess(data: List<AudioRoute>) {
                // The first route flagged isCurrent becomes the selection, or null if none is
                // flagged.
                val current = data.find(AudioRoute::isCurrent)
                screenData = screenData.copy(audioRoutes = data, selectedAudioRoute = current)

                mutableScreenState.value = MeetingRoomAudioSettingsScreenState.Success(screenData)
            }
        })
    }
}

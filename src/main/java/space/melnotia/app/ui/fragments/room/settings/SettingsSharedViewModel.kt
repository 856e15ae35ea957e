/*
 * Lets any holder of this ViewModel request a close, which delivers CloseEvent through an
 * unlimited channel to whoever collects screenEventFlow.
 */
package space.melnotia.app.ui.fragments.room.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class SettingsSharedViewModel : ViewModel() {

    /**
     * UNLIMITED capacity means send never suspends, and events queue until a collector starts.
     */
    private val screenEventChannel = Channel<SettingsSharedEvent>(Channel.UNLIMITED)
    val screenEventFlow: Flow<SettingsSharedEvent>
        get() = screenEventChannel.receiveAsFlow()

    fun onCloseButtonClicked() {
        // Launching in viewModelScope lets the click handler call the suspending send; if the
        // scope is already cancelled, the event is not sent.
        viewModelScope.launch {
            screenEventChannel.send(SettingsSharedEvent.CloseEvent)
        }
    }
}

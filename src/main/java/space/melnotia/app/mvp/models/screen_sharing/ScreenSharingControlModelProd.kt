/*
 * Turns each command method into a ScreenSharingControlEvent and emits it on one shared flow that
 * subscribers collect. Emission runs in a newly launched main-thread coroutine, so callers return
 * at once and delivery happens afterwards.
 */
package space.melnotia.app.mvp.models.screen_sharing

import android.content.Intent

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ScreenSharingControlModelProd : ScreenSharingControlModel {

    /**
     * Created with no replay and no extra buffer. An event therefore reaches only collectors that
     * are active when it is emitted, and emit suspends until each of them has taken it.
     */
    private val screenSharingControlEventFlow =
        MutableSharedFlow<ScreenSharingControlEvent>()

    override fun startScreenSharing(mediaProjectionPermissionResult: Intent) =
        sendEvent(ScreenSharingControlEvent.StartScreenSharing(mediaProjectionPermissionResult))

    override fun stopScreenSharing() =
        sendEvent(ScreenSharingControlEvent.StopScreenSharing)

    override fun updateScreenSharingOrientation() =
        sendEvent(ScreenSharingControlEvent.UpdateScreenSharingOrientation)

    override fun enableScreenSharingControls() =
        sendEvent(ScreenSharingControlEvent.EnableScreenSharingControls)

    /**
     * asSharedFlow exposes a read-only view, so subscribers can collect events but cannot emit
     * their own.
     */
    override fun subscribeToScreenSharingControlEvents(): Flow<ScreenSharingControlEvent> =
        screenSharingControlEventFlow.asSharedFlow()

    private fun sendEvent(event: ScreenSharingControlEvent) {
        // Launching a coroutine lets the non-suspending interface methods call the suspending
        // emit. Each event gets its own coroutine on the main dispatcher.
        MainScope().launch {
            screenSharingControlEventFlow.emit(event)
        }
    }
}

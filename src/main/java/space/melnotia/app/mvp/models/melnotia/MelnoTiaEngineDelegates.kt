/*
 * Fans engine events out to any number of listeners. It builds one adapter object at construction
 * for each event source: current audio route, available audio routes, camera switch and engine
 * failure. initDelegates installs those adapters on a MelnoTiaEngine. Listeners register through
 * the subscribe and unsubscribe pairs into four lists. The adapters read these lists only when an
 * event arrives, so callbacks added before or after initDelegates are both served. Each event is
 * delivered synchronously to every callback in its list, in subscription order, on whatever thread
 * the engine calls the adapter.
 */
package space.melnotia.app.mvp.models.melnotia

import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.AvailableAudioRoutesChangedCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.CameraPositionChangedCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.CurrentAudioRouteChangedCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.EngineErrorReceiveCallback
import space.melnotia.sdk.engine.MelnoTiaEngine
import space.melnotia.sdk.engine.MelnoTiaEngineDelegate
import space.melnotia.sdk.engine.MelnoTiaEngineError
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioRouter.AvailableRoutesChangedDelegate
import space.melnotia.sdk.media.audio.AudioRouter.CurrentRouteChangedDelegate
import space.melnotia.sdk.media.video.CameraManager
import space.melnotia.sdk.media.video.CameraManagerDelegate
import space.melnotia.sdk.media.video.CameraPosition

class MelnoTiaEngineDelegates {

    /**
     * Lists keep subscription order and allow duplicates: a callback added twice is notified twice
     * per event and needs two unsubscribe calls to stop.
     */
    private val currentAudioRouteChangedCallbacks: MutableList<CurrentAudioRouteChangedCallback> =
        mutableListOf()

    private val availableAudioRoutesChangedCallbacks: MutableList<AvailableAudioRoutesChangedCallback> =
        mutableListOf()

    private val cameraPositionChangedCallbacks: MutableList<CameraPositionChangedCallback> =
        mutableListOf()

    private val engineErrorReceiveCallbacks: MutableList<EngineErrorReceiveCallback> =
        mutableListOf()

    /**
     * Created once in init and never reassigned, so every engine passed to initDelegates shares
     * these same adapter objects.
     */
    private val currentAudioRouteChangedDelegate: CurrentRouteChangedDelegate
    private val availableAudioRoutesChangedDelegate: AvailableRoutesChangedDelegate
    private val cameraManagerDelegate: CameraManagerDelegate
    private val melnoTiaEngineDelegate: MelnoTiaEngineDelegate

    init {
        currentAudioRouteChangedDelegate = createCurrentAudioRouteChangedEngineDelegate()
        availableAudioRoutesChangedDelegate = createAvailableAudioRoutesChangedEngineDelegate()
        cameraManagerDelegate = createCameraManagerDelegate()
        melnoTiaEngineDelegate = createMelnoTiaEngineDelegate()
    }

    /**
     * Overwrites the engine's and its camera manager's delegate properties and registers the two
     * audio adapters. Until this runs, subscribers get nothing from that engine. Calling it for a
     * second engine makes both engines report to the same lists.
     */
    fun initDelegates(engine: MelnoTiaEngine) {
        engine.audioRouter.setCurrentRouteChangedDelegate(currentAudioRouteChangedDelegate)
        engine.audioRouter.setAvailableRoutesChangedDelegate(availableAudioRoutesChangedDelegate)
        engine.cameraManager.delegate = cameraManagerDelegate
        engine.delegate = melnoTiaEngineDelegate
    }

    fun subscribeToCurrentAudioRouteChanges(callback: CurrentAudioRouteChangedCallback) {
        currentAudioRouteChangedCallbacks.add(callback)
    }

    fun unsubscribeFromCurrentAudioRouteChanges(callback: CurrentAudioRouteChangedCallback) {
        // remove drops only the first equal entry, and does nothing if the callback was never
        // added.
        currentAudioRouteChangedCallbacks.remove(callback)
    }

    fun subscribeToAvailableAudioRoutesChanges(callback: AvailableAudioRoutesChangedCallback) {
        availableAudioRoutesChangedCallbacks.add(callback)
    }

    fun unsubscribeFromAvailableAudioRoutesChanges(callback: AvailableAudioRoutesChangedCallback) {
        availableAudioRoutesChangedCallbacks.remove(callback)
    }

    fun subscribeToCameraPositionChanges(callback: CameraPositionChangedCallback) {
        cameraPositionChangedCallbacks.add(callback)
    }

    fun unsubscribeFromCameraPositionChanges(callback: CameraPositionChangedCallback) {
        cameraPositionChangedCallbacks.remove(callback)
    }

    fun subscribeToReceiveEngineErrors(callback: EngineErrorReceiveCallback) {
        engineErrorReceiveCallbacks.add(callback)
    }

    fun unsubscribeFromReceiveEngineErrors(callback: EngineErrorReceiveCallback) {
        engineErrorReceiveCallbacks.remove(callback)
    }

    private fun createCurrentAudioRouteChangedEngineDelegate(): CurrentRouteChangedDelegate {
        return object : CurrentRouteChangedDelegate {
            override fun currentRouteChanged(currentRoute: AudioRoute) {
                // Iterates a snapshot of the list; a callback that subscribes or unsubscribes from
                // inside this loop takes effect from the next event.
                currentAudioRouteChangedCallbacks.toList().forEach {
                    it.onCurrentAudioRouteChanged(currentRoute)
                }
            }
        }
    }

    private fun createAvailableAudioRoutesChangedEngineDelegate(): AvailableRoutesChangedDelegate {
        return object : AvailableRoutesChangedDelegate {
            override fun availableRoutesChanged(availableRoutes: List<AudioRoute>) {
                // Every callback receives the same availableRoutes list instance passed in by the
                // audio router.
                availableAudioRoutesChangedCallbacks.forEach {
                    it.onAvailableAudioRoutesChanged(availableRoutes)
                }
            }
        }
    }

    private fun createCameraManagerDelegate(): CameraManagerDelegate {
        return object : CameraManagerDelegate {
            override fun cameraManagerSwitchedCamera(
                cameraManager: CameraManager,
                cameraPosition: CameraPosition
            ) {
                // Only the new position is forwarded; the CameraManager argument is not passed to
                // callbacks.
                cameraPositionChangedCallbacks.forEach {
                    it.onCameraPositionChanged(cameraPosition)
                }
            }
        }
    }

    private fun createMelnoTiaEngineDelegate(): MelnoTiaEngineDelegate {
        return object : MelnoTiaEngineDelegate {
            override fun engineFailed(error: MelnoTiaEngineError) {
                // The list is copied before the loop, as in the current-route handler, so a
                // callback may unsubscribe itself while handling the error without disturbing this
                // pass.
                engineErrorReceiveCallbacks.toList().forEach {
                    it.onErrorReceived(error)
                }
            }
        }
    }
}

/*
 * Declares a route that is switched on asynchronously, reporting success or failure through a
 * callback.
 */
package space.melnotia.sdk.media.audio.route_providers.base

interface ActivatableAudioRouteProvider {
    interface AudioRouteActivateCallback {
        fun onAudioRouteActivated()
        fun onAudioRouteActivationError()
    }

    fun activate(callback: AudioRouteActivateCallback)
}

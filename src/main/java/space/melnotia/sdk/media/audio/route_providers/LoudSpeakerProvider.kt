/*
 * Exposes the built-in speaker as an audio route, switched on and off through the speakerphone
 * setting.
 */
package space.melnotia.sdk.media.audio.route_providers

import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider.AudioRouteActivateCallback
import space.melnotia.sdk.media.audio.route_providers.base.AudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.DisableableAudioRouterProvider

internal class LoudSpeakerProvider(private val audioManager: AudioManager): AudioRouteProvider,
        ActivatableAudioRouteProvider, DisableableAudioRouterProvider {

    override fun getRouteKind(): AudioRouteKind {
        return AudioRouteKind.LoudSpeaker
    }

    /**
     * Both checks depend only on the device having a built-in speaker, not on whether speakerphone
     * is on. The kind stays usable whenever that speaker exists and acts as the lowest-priority
     * fallback in the holder.
     */
    override fun isAvailable(): Boolean {
        return audioManager.hasBuiltinSpeakerDevice()
    }

    override fun canBeActive(): Boolean {
        return audioManager.hasBuiltinSpeakerDevice()
    }

    /**
     * Reports success right after the call, with no error path.
     */
    override fun activate(callback: AudioRouteActivateCallback) {
        audioManager.setSpeakerphoneOn(true)
        callback.onAudioRouteActivated()
    }

    override fun disable() {
        audioManager.setSpeakerphoneOn(false)
    }
}

/*
 * Treats muting output as an audio route: activating mutes the output and disabling unmutes it.
 */
package space.melnotia.sdk.media.audio.route_providers

import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.ActivatableAudioRouteProvider.AudioRouteActivateCallback
import space.melnotia.sdk.media.audio.route_providers.base.AudioRouteProvider
import space.melnotia.sdk.media.audio.route_providers.base.DisableableAudioRouterProvider

internal class MutedProvider(private val audioManager: AudioManager) : AudioRouteProvider,
    ActivatableAudioRouteProvider, DisableableAudioRouterProvider {
    override fun getRouteKind(): AudioRouteKind {
        return AudioRouteKind.Muted
    }

    /**
     * Always listed, yet it can be active only while output is already muted. Because Muted ranks
     * first in the holder, it is the highest-priority choice whenever output is muted.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    override fun canBeActive(): Boolean {
        return audioManager.isOutputMuted
    }

    /**
     * Mutes the output and reports success immediately; no failure is ever reported.
     */
    override fun activate(callback: AudioRouteActivateCallback) {
        audioManager.muteOutput()
        callback.onAudioRouteActivated()
    }

    override fun disable() {
        audioManager.unMuteOutput()
    }
}

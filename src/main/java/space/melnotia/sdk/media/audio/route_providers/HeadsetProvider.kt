/*
 * Reports a wired headset as an audio route that can be queried but not activated or disabled.
 */
package space.melnotia.sdk.media.audio.route_providers

import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.audio.route_providers.base.AudioRouteProvider

internal class HeadsetProvider(
    private val audioManager: AudioManager
) : AudioRouteProvider {

    override fun getRouteKind(): AudioRouteKind {
        return AudioRouteKind.Headset
    }

    /**
     * The headset is listed and selectable only while the audio manager reports a wired headset
     * on.
     */
    override fun isAvailable(): Boolean {
        return audioManager.isWiredHeadsetOn()
    }

    override fun canBeActive(): Boolean {
        return audioManager.isWiredHeadsetOn()
    }
}

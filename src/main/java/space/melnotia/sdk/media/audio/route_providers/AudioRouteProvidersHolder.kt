/*
 * Picks which audio route kind should be active by polling four route providers on each
 * getActiveRouteKind call. Each call takes a snapshot of which kinds can be active and compares it
 * with the previous call's snapshot to spot a kind that just became usable. It then chooses a kind
 * and keeps the snapshot for the next call. Muted ranks first in the fixed priority list.
 */
package space.melnotia.sdk.media.audio.route_providers

import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.android.BluetoothManager
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioRouteKind
import space.melnotia.sdk.media.audio.route_providers.base.AudioRouteProvider

internal class AudioRouteProvidersHolder(
    audioManager: AudioManager,
    bluetoothManager: BluetoothManager
) {

    private val bluetoothProvider: BluetoothProvider = BluetoothProvider(bluetoothManager)
    private val headsetProvider: HeadsetProvider = HeadsetProvider(audioManager)
    private val loudSpeakerProvider: LoudSpeakerProvider = LoudSpeakerProvider(audioManager)
    private val mutedProvider: MutedProvider = MutedProvider(audioManager)

    private var providers: List<AudioRouteProvider> = listOf(
        bluetoothProvider,
        headsetProvider,
        loudSpeakerProvider,
        mutedProvider
    )

    /**
     * Both maps follow priority order. The current map holds the previous call's snapshot and
     * stays empty until the first call ends.
     */
    private var newCanBeActiveStatusByAudioKind: Map<AudioRouteKind, Boolean> = emptyMap()
    private var currentCanBeActiveStatusByAudioKind: Map<AudioRouteKind, Boolean> = emptyMap()

    fun getActiveRouteKind(
        currentRoute: AudioRoute?,
        preferredRoute: AudioRoute?
    ): AudioRouteKind? {
        updateNewActivationStatusOfAudioKinds()

        val newAudioRouteKindIfItAppears = getNewAudioRouteKindIfItAppears()

        // This fallback is used when no branch below applies: a current route is set and is not
        // Muted, the preferred route is absent or unusable, and a kind has just become usable.
        var activeAudioKind: AudioRouteKind? = newAudioRouteKindIfItAppears

        when {
            currentRoute == null -> {
                activeAudioKind = getAudioRouteKindWithHighestPriority()
            }
            preferredRoute != null && isRouteCanBeActive(preferredRoute) -> {
                activeAudioKind = preferredRoute.kind
            }
            // Example: Bluetooth connects while on LoudSpeaker, so this branch is skipped and
            // Bluetooth is returned. A Muted current route is kept while output stays muted.
            newAudioRouteKindIfItAppears == null || currentRoute.kind == AudioRouteKind.Muted -> {
                activeAudioKind = if (isRouteCanBeActive(currentRoute)) {
                    currentRoute.kind
                } else {
                    getAudioRouteKindWithHighestPriority()
                }
            }
        }

        // This runs last so the comparison above still sees the previous snapshot.
        updateCurrentActivationStatusOfAudioKindsWithNewOnes()

        return activeAudioKind
    }

    private fun updateNewActivationStatusOfAudioKinds() {
        val audioRouteKindsSortedByPriority = getAudioRouteKindsSortedByPriority()

        val newStatuses: MutableMap<AudioRouteKind, Boolean> = mutableMapOf()

        for (kind in audioRouteKindsSortedByPriority) {
            // A kind with no provider counts as unusable.
            newStatuses[kind] = getProviderForKind(kind)?.canBeActive() ?: false
        }

        newCanBeActiveStatusByAudioKind = newStatuses
    }

    private fun updateCurrentActivationStatusOfAudioKindsWithNewOnes() {
        currentCanBeActiveStatusByAudioKind = newCanBeActiveStatusByAudioKind
    }

    private fun getAudioRouteKindWithHighestPriority(): AudioRouteKind {
        // mutableMapOf keeps insertion order, so the first true entry is the highest-priority
        // usable kind. This throws NoSuchElementException if no kind is usable.
        return newCanBeActiveStatusByAudioKind.entries.first { it.value }.key
    }

    private fun isRouteCanBeActive(audioRoute: AudioRoute): Boolean {
        return newCanBeActiveStatusByAudioKind[audioRoute.kind] ?: false
    }

    private fun getNewAudioRouteKindIfItAppears(): AudioRouteKind? {
        for ((newKind, newCanBeActive) in newCanBeActiveStatusByAudioKind.iterator()) {
            val currentCanBeActive = currentCanBeActiveStatusByAudioKind[newKind]

            // Only a false-to-true change counts. On the first call the lookup gives null, so
            // nothing is reported.
            if (currentCanBeActive == false && newCanBeActive) {
                return newKind
            }
        }
        return null
    }

    fun getAvailableProviders(): List<AudioRouteProvider> {
        return providers.filter { provider ->
            provider.isAvailable()
        }
    }

    fun getProviderForKind(kind: AudioRouteKind): AudioRouteProvider? {
        return providers.firstOrNull { provider ->
            kind == provider.getRouteKind()
        }
    }

    private fun getAudioRouteKindsSortedByPriority(): List<AudioRouteKind> {
        return listOf(
            AudioRouteKind.Muted,
            AudioRouteKind.Bluetooth,
            AudioRouteKind.Headset,
            AudioRouteKind.LoudSpeaker
        )
    }

}

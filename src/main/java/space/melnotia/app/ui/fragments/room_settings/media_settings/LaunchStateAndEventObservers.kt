/*
 * Launches the state, camera and audio observers as separate coroutines in the receiver scope, so
 * none blocks the others.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchStateAndEventObservers(fragment: MediaSettingsFragment) {

    launch { fragment.observeState() }

    launch { fragment.observeCameraPermission() }

    launch { fragment.observeAudioPermission() }
}

/*
 * Each time the view lifecycle reaches STARTED, this runs the state, event and analytics
 * collectors in parallel and cancels them when it drops below STARTED. It suspends until the view
 * is destroyed.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

internal suspend fun MediaSettingsFragment.observeStateWhenStarted() =
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { collectState() }
        launch { collectEvents() }
        launch { collectAnalyticsEvents() }
    }

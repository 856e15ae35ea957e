/*
 * Suspending extension that forwards to observeAnalyticsEvents and returns its result unchanged.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

internal suspend fun MediaSettingsFragment.collectAnalyticsEvents() =
    observeAnalyticsEvents()

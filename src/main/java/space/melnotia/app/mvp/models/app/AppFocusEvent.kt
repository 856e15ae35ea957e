/*
 * Whether the app has gained or lost focus, as a closed set of events.
 */
package space.melnotia.app.mvp.models.app

sealed class AppFocusEvent {
    data object Focused: AppFocusEvent()
    data object Unfocused: AppFocusEvent()
}

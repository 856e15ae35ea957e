/*
 * Defines the events that settings screens share; closing is the only case.
 */
package space.melnotia.app.ui.fragments.room.settings

sealed interface SettingsSharedEvent {
    object CloseEvent : SettingsSharedEvent
}

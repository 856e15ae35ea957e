package space.melnotia.app.ui.fragments.room_settings.media_settings

import space.melnotia.app.ui.data.entities.room_settings.media_settings.MediaSettingsScreenData

/**
 * States of the media settings screen: the room is loaded first (InitialLoading, InitialError),
 * then the settings are shown in the common mode or in the webinar guest mode, each loading,
 * ready or failed with the screen data.
 */
sealed interface MediaSettingsScreenState {

    /**
     * Only the first value, before the room starts loading.
     */
    data object Initial : MediaSettingsScreenState

    data object InitialLoading : MediaSettingsScreenState

    data object InitialError : MediaSettingsScreenState

    /**
     * Common and WebinarGuest each have the same loading, ready and error states, so a when can
     * branch on the mode first and then on the state.
     */
    sealed interface Common : MediaSettingsScreenState {
        data class SettingsLoading(val data: MediaSettingsScreenData) : Common
        data class Settings(val data: MediaSettingsScreenData) : Common
        data class SettingsError(val data: MediaSettingsScreenData) : Common
    }

    sealed interface WebinarGuest : MediaSettingsScreenState {
        data class SettingsLoading(val data: MediaSettingsScreenData) : WebinarGuest
        data class Settings(val data: MediaSettingsScreenData) : WebinarGuest
        data class SettingsError(val data: MediaSettingsScreenData) : WebinarGuest
    }
}

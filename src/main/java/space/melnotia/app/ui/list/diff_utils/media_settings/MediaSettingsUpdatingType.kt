/*
 * Payload tags that tell a binder which part of a media settings row changed.
 */
package space.melnotia.app.ui.list.diff_utils.media_settings

enum class MediaSettingsUpdatingType {
    AUDIO_LEVEL,
}

/*
 * One-shot actions that the meeting room settings screen sends back to the room: visual effect,
 * camera switching and camera off.
 */
package space.melnotia.app.ui.fragments.room

sealed interface MeetingRoomSettingsSharedEvent {

  object VisualEffectClickedFromSettings : MeetingRoomSettingsSharedEvent

  object BackCameraSelectedFromSettings : MeetingRoomSettingsSharedEvent

  object FrontCameraSelectedFromSettings : MeetingRoomSettingsSharedEvent

  object CameraOffFromSettings : MeetingRoomSettingsSharedEvent
}

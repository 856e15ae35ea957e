/*
 * Declares a closed set of analytics events for creating, saving, deleting and editing rooms. Each
 * event is an immutable value that carries only what it reports: a room type, an input-form
 * option, a boolean state, or nothing. A consumer can therefore branch over every event with one
 * exhaustive when.
 */
package space.melnotia.app.analytics.screens.create_room

import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption

/**
 * Because the class is sealed, all subtypes live here and a when over them needs no else branch.
 * Adding a subtype makes existing exhaustive when expressions fail to compile until they handle
 * it.
 */
sealed class CreateRoomAnalyticsEvent {

    data class CreateRoomDialogOpen(
        val roomType: RoomType
    ) : CreateRoomAnalyticsEvent()

    /**
     * Two events are equal only when the room type, option and flag all match.
     */
    data class InputFieldSelectionStateChanged(
        val roomType: RoomType,
        val option: RoomInputFormSettingsOption,
        val isSelected: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class InputFieldRequiredStateChanged(
        val roomType: RoomType,
        val option: RoomInputFormSettingsOption,
        val isRequired: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class CreateRoom(
        val roomType: RoomType
    ) : CreateRoomAnalyticsEvent()

    /**
     * Unlike WaitingRoomAvailability, this event carries no room type, so a consumer cannot split
     * it by room type.
     */
    data class AutoRoomRecordingAvailability(
        val isAvailable: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class WaitingRoomAvailability(
        val roomType: RoomType,
        val isAvailable: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class ChatDisableStatus(
        val isSelected: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class RegularUsersMicrophoneDisableStatus(
        val isSelected: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class RegularUsersCameraDisableStatus(
        val isSelected: Boolean
    ) : CreateRoomAnalyticsEvent()

    data class RegularUsersScreenSharingDisableStatus(
        val isSelected: Boolean
    ) : CreateRoomAnalyticsEvent()

    /**
     * Each data object has no fields and exists as a single instance, and its toString gives just
     * its name, for example SaveRoom.
     */
    data object SaveRoom : CreateRoomAnalyticsEvent()

    data object RoomCreated : CreateRoomAnalyticsEvent()

    data object DeleteRoom : CreateRoomAnalyticsEvent()

    data object OpenEditRoomScreen : CreateRoomAnalyticsEvent()
}

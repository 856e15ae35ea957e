/*
 * Sends the space-screen UI events to Firebase through FirebaseManager with the same ui_rooms_*
 * names that SpaceAppMetrica uses, so both backends hold matching events. None of these events
 * carries parameters, and Firebase gets no user:* flow events from this screen.
 */
package space.melnotia.app.analytics.screens.space

import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object SpaceFirebase {
    fun sendRoomEntryEvent() {
        FirebaseManager.sendEvent(eventName = "ui_rooms_room_enter")
    }

    fun sendRoomSearchOpenEvent() {
        FirebaseManager.sendEvent(eventName = "ui_rooms_room_find")
    }

    fun sendRoomSearchCloseEvent() {
        FirebaseManager.sendEvent(eventName = "ui_rooms_room_find_close")
    }

    fun sendBackToSpacesEvent() {
        FirebaseManager.sendEvent(eventName = "ui_rooms_back_to_spaces")
    }

    fun sendRoomLinkCopyEvent() {
        FirebaseManager.sendEvent(eventName = "ui_rooms_room_link")
    }
}

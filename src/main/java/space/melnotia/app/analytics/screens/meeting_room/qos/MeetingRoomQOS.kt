/*
 * Sends quality-of-service events about a meeting room. Each method turns the Room, plus a reload
 * count or media-track data where given, into a payload with QOSAnalyticsConverter and passes it
 * to QOSManager.sendEvent. The object holds no state and checks no ordering, so join, rejoin,
 * reload, media-track and chat events go out exactly as callers invoke them.
 */
package space.melnotia.app.analytics.screens.meeting_room.qos

import space.melnotia.app.analytics.converters.qos.QOSAnalyticsConverter
import space.melnotia.app.analytics.entities.media.GotMediaTracksData
import space.melnotia.app.analytics.managers.qos.QOSManager
import space.melnotia.app.data.entities.room.Room

object MeetingRoomQOS {
    fun sendJoinAttemptEvent(room: Room) {
        val data = QOSAnalyticsConverter.convertToDataForJoinAttemptEvent(room)
        QOSManager.sendEvent(data)
    }

    fun sendRejoinAttemptEvent(room: Room) {
        val data = QOSAnalyticsConverter.convertToDataForRejoinAttemptEvent(room)
        QOSManager.sendEvent(data)
    }

    fun sendJoinSucceededEvent(room: Room) {
        val data = QOSAnalyticsConverter.convertToDataForJoinSucceededEvent(room)
        QOSManager.sendEvent(data)
    }

    fun sendRejoinSucceededEvent(room: Room) {
        val data = QOSAnalyticsConverter.convertToDataForRejoinSucceededEvent(room)
        QOSManager.sendEvent(data)
    }

    /**
     * reloadsCount is passed through unchanged, with no check on its range.
     */
    fun sendRoomReloadEvent(room: Room, reloadsCount: Int) {
        val data = QOSAnalyticsConverter.convertToDataForRoomReloadEvent(room, reloadsCount)
        QOSManager.sendEvent(data)
    }

    /**
     * mediaTracksData is the shape that GotMediaTracksEventDataHandler.createGotMediaTracksData
     * builds, and that handler's needToRepeatEvent indicates whether a second call is warranted.
     */
    fun sendGotMediaTracksEvent(
        room: Room,
        mediaTracksData: GotMediaTracksData
    ) {
        val data =
            QOSAnalyticsConverter.convertToDataForGotMediaTracksEvent(room, mediaTracksData)
        QOSManager.sendEvent(data)
    }

    fun sendChatInitializationEvent(room: Room) {
        val data = QOSAnalyticsConverter.convertToDataForChatInitializationEvent(room)
        QOSManager.sendEvent(data)
    }
}

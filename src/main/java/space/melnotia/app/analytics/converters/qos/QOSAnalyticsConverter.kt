/*
 * Turns quality-assessment results, room objects and media data into analytics payloads, with one
 * public method per event type. Each method reads the fields it needs from its input and passes
 * them to a fresh QOSAnalyticsParamBuilder together with a category and an event name. It returns
 * the builder's build() result, so every payload also carries the builder's device description,
 * client id and timestamp. Events that need only room identity share convertToDataForQOSEvent. The
 * other events add event-specific values, which the builder places under meta. A null room type
 * gives a null roomType field rather than an exception.
 */
package space.melnotia.app.analytics.converters.qos

import com.google.gson.JsonObject
import space.melnotia.app.analytics.constants.event_names.QOSEventNames
import space.melnotia.app.analytics.constants.param_values.QOSCategoryParamValues
import space.melnotia.app.analytics.entities.media.AvailableMediaDevicesData
import space.melnotia.app.analytics.entities.media.GotMediaTracksData
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentNegativeVariant
import space.melnotia.app.data.entities.room.Room

/**
 * Конвертер для событий статистики QOS
 */
internal object QOSAnalyticsConverter {

    /**
     * Feedback events read all identity fields from data.info. callId and callStartTime are passed
     * on as they are, so null values reach the builder and are stored as JSON nulls.
     */
    fun convertToDataForUserFeedbackRequestedEvent(
        data: QualityAssessmentData
    ): JsonObject {
        val roomType = data.info.roomType?.value
        val callStartTime = data.info.callStartTime
        val callId = data.info.callId

        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.ROOM_CATEGORY)
            .addRoomType(roomType = roomType)
            .addCallStartTime(time = callStartTime)
            .addCallId(callId = callId)
            .addEventType(type = QOSEventNames.USER_FEEDBACK_REQUESTED)
            .addRoomId(roomId = data.info.roomId)
            .addUserId(userId = data.info.userId)
            .addSpaceId(spaceId = data.info.spaceId)
            .addParticipantId(participantId = data.info.participantId)
            .build()
    }

    /**
     * Gives the same payload as the feedback-requested event and differs only in the event name;
     * none of the user's answers is attached.
     */
    fun convertToDataForUserPositiveFeedbackEvent(
        data: QualityAssessmentData
    ): JsonObject {
        val roomType = data.info.roomType?.value
        val callStartTime = data.info.callStartTime
        val callId = data.info.callId

        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.ROOM_CATEGORY)
            .addRoomType(roomType = roomType)
            .addCallStartTime(time = callStartTime)
            .addCallId(callId = callId)
            .addEventType(type = QOSEventNames.USER_FEEDBACK_POSITIVE)
            .addRoomId(roomId = data.info.roomId)
            .addUserId(userId = data.info.userId)
            .addSpaceId(spaceId = data.info.spaceId)
            .addParticipantId(participantId = data.info.participantId)
            .build()
    }

    fun convertToDataForUserNegativeFeedbackEvent(
        data: QualityAssessmentData
    ): JsonObject {
        val roomType = data.info.roomType?.value
        val callStartTime = data.info.callStartTime
        val callId = data.info.callId
        val selectedVariants = data.selectedNegativeVariants

        // Each flag is looked up with isSelected, so a variant missing from the map counts as not
        // selected instead of failing.
        val joinProblemsValue = selectedVariants.isSelected(variant = QualityAssessmentNegativeVariant.CONNECTION_PROBLEMS)
        val trackProblemsValue = selectedVariants.isSelected(variant = QualityAssessmentNegativeVariant.OTHER_PARTICIPANT_MEDIA_PROBLEMS)
        val uiProblemsValue = selectedVariants.isSelected(variant = QualityAssessmentNegativeVariant.UI_PROBLEMS)
        // userOption is free text. The builder turns it into null when it is blank, so an empty
        // answer and no answer give the same details field.
        val userOption = data.userOption

        // The three problem flags and the details text go under meta, while the identity fields
        // stay at the top level of the item.
        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.ROOM_CATEGORY)
            .addRoomType(roomType = roomType)
            .addCallStartTime(time = callStartTime)
            .addCallId(callId = callId)
            .addEventType(type = QOSEventNames.USER_FEEDBACK_NEGATIVE)
            .addRoomId(roomId = data.info.roomId)
            .addUserId(userId = data.info.userId)
            .addSpaceId(spaceId = data.info.spaceId)
            .addParticipantId(participantId = data.info.participantId)
            .addJoinProblemsValue(hasProblems = joinProblemsValue)
            .addTrackProblemsValue(hasProblems = trackProblemsValue)
            .addUIProblemsValue(hasProblems = uiProblemsValue)
            .addUserOptionValue(userOption = userOption)
            .build()
    }

    /**
     * Navigation sends the room alias in meta, which no other event in this object does; it does
     * not include call id, user id or participant id.
     */
    fun convertToDataForNavigateRoomEvent(data: Room): JsonObject {
        val roomId = data.id
        val roomType = data.type?.value
        val spaceId = data.spaceId
        val roomAlias = data.alias

        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.ROOM_CATEGORY)
            .addRoomId(roomId = roomId)
            .addRoomType(roomType = roomType)
            .addSpaceId(spaceId = spaceId)
            .addEventType(type = QOSEventNames.NAVIGATE_ROOM)
            .addRoomAlias(roomAlias = roomAlias)
            .build()
    }

    /**
     * The device list is stored in meta as one serialized JSON string, not as a nested object,
     * because the builder stores the Gson output with addProperty.
     */
    fun convertToDataForDevicesReadyEvent(
        room: Room,
        data: AvailableMediaDevicesData
    ): JsonObject {
        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.DEVICE_CATEGORY)
            .addRoomId(roomId = room.id)
            .addRoomType(roomType = room.type?.value)
            .addSpaceId(spaceId = room.spaceId)
            .addEventType(type = QOSEventNames.DEVICES_READY)
            .addAvailableMediaDevices(devices = data)
            .build()
    }

    /**
     * Uses the shared room-only path with the device category, so the payload has room id, type
     * and space but no device list.
     */
    fun convertToDataForDeviceAccessGrantedEvent(room: Room): JsonObject {
        return convertToDataForQOSEvent(
            room = room,
            category = QOSCategoryParamValues.DEVICE_CATEGORY,
            event = QOSEventNames.DEVICE_ACCESS_GRANTED
        )
    }

    /**
     * reloadsCount goes into meta unchanged; no range check is done here, so zero or negative
     * counts are sent as they are.
     */
    fun convertToDataForRoomReloadEvent(
        room: Room,
        reloadsCount: Int
    ): JsonObject {
        val roomId = room.id
        val roomType = room.type?.value
        val spaceId = room.spaceId

        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.ROOM_CATEGORY)
            .addRoomId(roomId = roomId)
            .addRoomType(roomType = roomType)
            .addSpaceId(spaceId = spaceId)
            .addEventType(type = QOSEventNames.ROOM_RELOAD)
            .addRoomReloadCount(reloadsCount = reloadsCount)
            .build()
    }

    fun convertToDataForGotMediaTracksEvent(
        room: Room,
        data: GotMediaTracksData
    ): JsonObject {
        val roomId = room.id
        val roomType = room.type?.value
        val spaceId = room.spaceId
        // The event name is chosen from the track counts by getEventType below.
        val eventType: QOSEventNames =data.getEventType()

        return QOSAnalyticsParamBuilder()
            .addCategory(category = QOSCategoryParamValues.MEDIA_CATEGORY)
            .addRoomId(roomId = roomId)
            .addRoomType(roomType = roomType)
            .addSpaceId(spaceId = spaceId)
            .addEventType(type = eventType)
            .addPeersCount(peersCount = data.peersCount)
            .addTracksCount(tracksCount = data.tracksCount)
            .addAttempt(attempt = data.attempt.value)
            .addDeadTracks(deadTracks = data.deadTracks)
            .build()
    }

    /**
     * Checks the cases in order, and zero tracks wins over the rest. tracksCount 0 with dead
     * tracks listed still gives GOT_NONE_TRACKS. tracksCount 3 with an empty deadTracks gives
     * GOT_ALL_TRACKS. tracksCount 3 with one dead track gives GOT_SOME_TRACKS. The number of dead
     * tracks is never compared with tracksCount.
     */
    private fun GotMediaTracksData.getEventType(): QOSEventNames {
        return if (this.tracksCount == 0) {
            QOSEventNames.GOT_NONE_TRACKS
        } else if (this.deadTracks.isEmpty()) {
            QOSEventNames.GOT_ALL_TRACKS
        } else {
            QOSEventNames.GOT_SOME_TRACKS
        }
    }

    fun convertToDataForChatInitializationEvent(room: Room): JsonObject {
        val roomId = room.id
        val roomType = room.type?.value
        val spaceId = room.spaceId

        // The event type is set before the category here. The order has no effect because each key
        // is written once into the same object.
        return QOSAnalyticsParamBuilder()
            .addEventType(type = QOSEventNames.CHAT_INITIALIZED)
            .addCategory(category = QOSCategoryParamValues.CHAT_CATEGORY)
            .addRoomId(roomId = roomId)
            .addRoomType(roomType = roomType)
            .addSpaceId(spaceId = spaceId)
            .build()
    }

    /**
     * Join and rejoin attempts and successes differ only in the event name; all four use the room
     * category through the shared helper.
     */
    fun convertToDataForJoinAttemptEvent(room: Room): JsonObject {
        return convertToDataForQOSEvent(
            room = room,
            category = QOSCategoryParamValues.ROOM_CATEGORY,
            event = QOSEventNames.JOIN_ATTEMPT,
        )
    }

    fun convertToDataForRejoinAttemptEvent(room: Room): JsonObject {
        return convertToDataForQOSEvent(
            room = room,
            category = QOSCategoryParamValues.ROOM_CATEGORY,
            event = QOSEventNames.REJOIN_ATTEMPT,
        )
    }

    fun convertToDataForJoinSucceededEvent(room: Room): JsonObject {
        return convertToDataForQOSEvent(
            room = room,
            category = QOSCategoryParamValues.ROOM_CATEGORY,
            event = QOSEventNames.JOIN_SUCCEEDED,
        )
    }

    fun convertToDataForRejoinSucceededEvent(room: Room): JsonObject {
        return convertToDataForQOSEvent(
            room = room,
            category = QOSCategoryParamValues.ROOM_CATEGORY,
            event = QOSEventNames.REJOIN_SUCCEEDED,
        )
    }

    /**
     * Shared path for events that need only room identity: category, room id, room type, space id
     * and event name. It adds nothing to meta, so the built item has no meta key.
     */
    private fun convertToDataForQOSEvent(
        room: Room,
        category: QOSCategoryParamValues,
        event: QOSEventNames,
    ): JsonObject {
        val roomId = room.id
        val roomType = room.type?.value
        val spaceId = room.spaceId

        return QOSAnalyticsParamBuilder()
            .addCategory(category = category)
            .addRoomId(roomId = roomId)
            .addRoomType(roomType = roomType)
            .addSpaceId(spaceId = spaceId)
            .addEventType(type = event)
            .build()
    }

}

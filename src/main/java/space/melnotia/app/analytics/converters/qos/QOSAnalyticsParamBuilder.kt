/*
 * Collects analytics fields in two JSON objects: data holds the top-level keys and meta holds
 * event details. Each add call returns the builder, so calls can be chained. build() attaches meta
 * only when it holds something, adds the device description under ua, the client id and a
 * timestamp, and wraps the single data object in an items array. Calls may come in any order
 * before build(), and a later call with the same key replaces the earlier value.
 */
package space.melnotia.app.analytics.converters.qos

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import space.melnotia.app.analytics.constants.event_names.QOSEventNames
import space.melnotia.app.analytics.constants.param_values.QOSCategoryParamValues
import space.melnotia.app.analytics.converters.AnalyticsUtils
import space.melnotia.app.analytics.entities.media.AvailableMediaDevicesData
import space.melnotia.app.analytics.entities.media.DeadTrack
import space.melnotia.app.data.database.UniqueClientIdStorage

class QOSAnalyticsParamBuilder {
    /**
     * Top-level item fields; build() also writes meta, ua, clientId, tabId and timestamp into this
     * object.
     */
    private val data = JsonObject()
    private val meta = JsonObject()

    fun addCategory(category: QOSCategoryParamValues) = apply {
        data.addProperty("category", category.value)
    }

    fun addRoomType(roomType: String?) = apply {
        data.addProperty("roomType", roomType)
    }

    fun addCallId(callId: String?) = apply {
        data.addProperty("callId", callId)
    }

    fun addCallStartTime(time: String?) = apply {
        data.addProperty("callStartTime", time)
    }

    fun addEventType(type: QOSEventNames) = apply {
        data.addProperty("type", type.value)
    }

    fun addRoomId(roomId: String?) = apply {
        data.addProperty("roomId", roomId)
    }

    fun addUserId(userId: String?) = apply {
        data.addProperty("userId", userId)
    }

    fun addSpaceId(spaceId: String?) = apply {
        data.addProperty("spaceId", spaceId)
    }

    fun addParticipantId(participantId: String?) = apply {
        data.addProperty("participantId", participantId)
    }

    fun addTrackProblemsValue(hasProblems: Boolean) = apply {
        meta.addProperty("tracksProblems", hasProblems)
    }

    fun addJoinProblemsValue(hasProblems: Boolean) = apply {
        meta.addProperty("joinProblems", hasProblems)
    }

    fun addUIProblemsValue(hasProblems: Boolean) = apply {
        meta.addProperty("uiProblems", hasProblems)
    }

    fun addUserOptionValue(userOption: String?) = apply {
        // A null or blank string becomes null, so details is stored as JSON null instead of an
        // empty or whitespace string.
        val userOptionValue = if (userOption.isNullOrBlank()) null else userOption
        meta.addProperty("details", userOptionValue)
    }

    fun addRoomAlias(roomAlias: String?) = apply {
        meta.addProperty("roomAlias", roomAlias)
    }

    fun addAvailableMediaDevices(devices: AvailableMediaDevicesData) = apply {
        // The devices object is serialized with nulls kept and stored as a string value. Readers
        // therefore get escaped JSON text under devices, not a nested object.
        val json = createGson().toJson(devices)
        meta.addProperty("devices", json)
    }

    fun addRoomReloadCount(reloadsCount: Int) = apply {
        meta.addProperty("reloadsCount", reloadsCount)
    }

    fun addPeersCount(peersCount: Int) = apply {
        meta.addProperty("peersCount", peersCount)
    }

    fun addTracksCount(tracksCount: Int) = apply {
        meta.addProperty("tracksCount", tracksCount)
    }

    fun addAttempt(attempt: String) = apply {
        meta.addProperty("attempt", attempt)
    }

    fun addDeadTracks(deadTracks: List<DeadTrack>) = apply {
        val gson = createGson()
        // Serializing to text and parsing it back turns the list into a JsonArray, so deadTracks
        // nests as real JSON. An empty list gives an empty array.
        val tracksArray = gson.fromJson(
            gson.toJson(deadTracks),
            JsonArray::class.java
        )

        meta.add("deadTracks", tracksArray)
    }

    /**
     * Each step writes into data, so the timestamp records when build() runs, not when the fields
     * were added. The result has the form items: [data], with exactly one item.
     */
    fun build(): JsonObject {
        addMeta()
        addUserInfo()
        addClientId()
        addTimestamp()

        val jsonArray = JsonArray()
        jsonArray.add(data)

        val resultData = JsonObject()
        resultData.add("items", jsonArray)

        return resultData
    }

    private fun addTimestamp() = apply {
        data.addProperty("timestamp", AnalyticsUtils.currentTimestamp)
    }

    private fun addClientId() = apply {
        // The same stored client id is written as both clientId and tabId.
        val clientId = UniqueClientIdStorage.getClientId()

        data.addProperty("clientId", clientId)
        data.addProperty("tabId", clientId)
    }

    private fun addMeta() = apply {
        // Events that added no meta values, such as the room-only ones, get no meta key at all
        // rather than an empty object.
        if (meta.size() > 0) {
            data.add("meta", meta)
        }
    }

    private fun addUserInfo() = apply {
        val userInfoMeta = generateUserInfo()
        data.add("ua", userInfoMeta)
    }

    private fun generateUserInfo(): JsonObject {
        val browser = AnalyticsUtils.appName
        val browserVersion = AnalyticsUtils.browserVersion
        val deviceType = AnalyticsUtils.deviceType
        val platformName = AnalyticsUtils.platformName
        val platformVersion = AnalyticsUtils.platformVersion
        val deviceModel = AnalyticsUtils.fullDeviceModelName
        val userAgent = AnalyticsUtils.userAgent

        // This local meta hides the field of the same name; it becomes the ua object and is
        // separate from the event meta.
        val meta = JsonObject()

        meta.addProperty("deviceType", deviceType)
        meta.addProperty("platformVersion", platformVersion)
        meta.addProperty("platform", platformName)
        meta.addProperty("browser", browser)
        meta.addProperty("browserVersion", browserVersion)
        meta.addProperty("deviceModel", deviceModel)
        // The user agent is extended with fixed app and HTTP-client text and the platform name and
        // version.
        meta.addProperty(
            "userAgent",
            "$userAgent/1.72.0 (ru.teleboss.teleboss_app; build:129; $platformName $platformVersion) OkHttp/4.12.0"
        )

        return meta
    }

    /**
     * serializeNulls keeps null properties of devices and dead tracks in the output instead of
     * dropping them. A new Gson instance is built on every call.
     */
    private fun createGson(): Gson {
        return Gson()
            .newBuilder()
            .serializeNulls()
            .create()
    }
}

/*
 * Reads the list of active announcements from a room payload. The array under the announcements
 * key is walked in order and each element is read field by field. Every field may be null when it
 * is absent or cannot be read as a string.
 */
package space.melnotia.app.data.converters.deserialization

import org.json.JSONArray
import org.json.JSONObject
import space.melnotia.app.data.entities.room.Announcement

internal class AnnouncementsDeserializer : JsonDeserializer<List<Announcement>>() {

    override fun deserialize(jsonObject: JSONObject): List<Announcement>? {
        return deserializeAnnouncements(jsonObject.optJSONArray(KEY_ANNOUNCEMENTS))
    }

    /**
     * A missing key yields null, kept apart from an empty array, which yields an empty list.
     */
    private fun deserializeAnnouncements(jsonArray: JSONArray?): List<Announcement>? {
        if (jsonArray == null) {
            return null
        }
        // An element that is not a JSON object makes getJSONObject throw, and that exception is
        // not caught here.
        return jsonArray.map(::deserializeAnnouncement)
    }

    private fun deserializeAnnouncement(jsonObject: JSONObject): Announcement {
        val id = jsonObject.getStringOrNull(KEY_ANNOUNCEMENT_ID)
        val title = jsonObject.getStringOrNull(KEY_ANNOUNCEMENT_TITLE)
        val description = jsonObject.getStringOrNull(KEY_ANNOUNCEMENT_DESCRIPTION)
        val buttonText = jsonObject.getStringOrNull(KEY_ANNOUNCEMENT_BUTTON_TEXT)
        // A JSON null comes back from getString as the text "null"
        val url = jsonObject.getStringOrNull(KEY_ANNOUNCEMENT_URL)
            .takeIf { it != "null" }
        return Announcement(id, title, description, buttonText, url)
    }

    companion object {
        const val KEY_ANNOUNCEMENTS = "activeAnnouncements"

        const val KEY_ANNOUNCEMENT_TITLE = "title"
        const val KEY_ANNOUNCEMENT_DESCRIPTION = "description"
        const val KEY_ANNOUNCEMENT_BUTTON_TEXT = "buttonText"
        const val KEY_ANNOUNCEMENT_URL = "url"
        const val KEY_ANNOUNCEMENT_ID = "id"
    }
}

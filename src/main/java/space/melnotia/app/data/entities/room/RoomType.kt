/*
 * Room kinds, lesson or webinar, with Gson names matching each value.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class RoomType(val value: String) {
    @SerializedName("lesson")
    LESSON("lesson"),

    @SerializedName("webinar")
    WEBINAR("webinar");
}

/*
 * Gson maps the strings camera and microphone to these entries, and value holds the same text.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class MediaSourceType(val value: String) {
    @SerializedName("camera")
    CAMERA("camera"),

    @SerializedName("microphone")
    MICROPHONE("microphone")
}

/*
 * Gson-mapped bundle of a call's announcements, demonstrations, restrictions and start date, every
 * field nullable; unlike CallInfo, the start is a Date, not text.
 */
package space.melnotia.app.data.entities.room.call

import com.google.gson.annotations.SerializedName
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import java.util.Date

data class RelatedCallInfo(
    val announcements: List<Announcement>?,
    val demonstrations: List<Demonstration>?,
    @SerializedName("restrictions")
    val restriction: CallRestriction?,
    @SerializedName("callStartedAt")
    val callStartedDate: Date?
)

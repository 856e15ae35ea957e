/*
 * Groups five optional tariff limits, each a TariffPlanRestriction. Three of them are mapped
 * through Gson annotations from JSON keys that differ from their property names, while
 * maxConcurrentCalls and maxWebinarRoomSpeakers use their property names as keys. Parceling puts
 * an int marker before each restriction's own encoding: 0 means null, and 1 means the
 * restriction's fields follow. The private constructor reads fields in exactly the order
 * writeToParcel writes them. CREATOR lets the Android framework and TariffPlan rebuild instances.
 */
package space.melnotia.app.data.entities.tariff_plans

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RestrictionsSet(

    @SerializedName("maxParticipantsInPracticeRoom")
    val maxParticipantsInConference: TariffPlanRestriction?,

    @SerializedName("maxParticipantsInWebinarRoom")
    val maxParticipantsInWebinar: TariffPlanRestriction?,

    val maxConcurrentCalls: TariffPlanRestriction?,

    @SerializedName("maxNumberOfDemoSlots")
    val maxNumberOfDemonstrations: TariffPlanRestriction?,

    val maxWebinarRoomSpeakers: TariffPlanRestriction?

) : Parcelable {

    /**
     * Each argument reads one marker and, when it is nonzero, calls
     * TariffPlanRestriction.createFromParcel, which reads that restriction's own markers and
     * values. Kotlin evaluates arguments left to right, so the five reads follow declaration
     * order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else TariffPlanRestriction.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else TariffPlanRestriction.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else TariffPlanRestriction.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else TariffPlanRestriction.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else TariffPlanRestriction.createFromParcel(parcel) }
    )

    /**
     * For a present restriction with enabled=true and value=10, this writes 1, then 1,1, then
     * 1,10; a null restriction writes just 0. The sequence of five blocks must mirror the
     * constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.maxParticipantsInConference == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            this.maxParticipantsInConference.writeToParcel(parcel, flags)
        }

        if (this.maxParticipantsInWebinar == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            this.maxParticipantsInWebinar.writeToParcel(parcel, flags)
        }

        if (this.maxConcurrentCalls == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            this.maxConcurrentCalls.writeToParcel(parcel, flags)
        }

        if (this.maxNumberOfDemonstrations == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            this.maxNumberOfDemonstrations.writeToParcel(parcel, flags)
        }

        if (this.maxWebinarRoomSpeakers == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            this.maxWebinarRoomSpeakers.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Used both by the framework and directly by TariffPlan when it unparcels its nested
     * restrictions.
     */
    companion object CREATOR : Parcelable.Creator<RestrictionsSet> {
        override fun createFromParcel(parcel: Parcel): RestrictionsSet {
            return RestrictionsSet(parcel)
        }

        override fun newArray(size: Int): Array<RestrictionsSet?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Represents one tariff limit as an optional on/off flag and an optional integer value. It is
 * Parcelable so it can be nested inside RestrictionsSet. Each field is written as a presence int,
 * followed by its value when present, and the private constructor reads them in the same order.
 */
package space.melnotia.app.data.entities.tariff_plans

import android.os.Parcel
import android.os.Parcelable

data class TariffPlanRestriction(

    val enabled: Boolean?,

    val value: Int?

) : Parcelable {

    /**
     * A null enabled is read as a single 0; otherwise the next int is the flag. For value, the
     * stored int is returned as is, so 1,0 decodes to 0, not null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {if (it == 0) null else parcel.readInt() != 0},
        parcel.readInt().let {if (it == 0) null else parcel.readInt()}) {
    }

    /**
     * A restriction with enabled=null and value=5 writes 0, 1, 5: three ints, since a null field
     * takes one int and a present field takes two.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        enabled.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }

        value.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TariffPlanRestriction> {
        override fun createFromParcel(parcel: Parcel): TariffPlanRestriction {
            return TariffPlanRestriction(parcel)
        }

        override fun newArray(size: Int): Array<TariffPlanRestriction?> {
            return arrayOfNulls(size)
        }
    }

}

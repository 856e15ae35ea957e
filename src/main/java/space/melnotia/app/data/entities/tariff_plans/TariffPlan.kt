/*
 * Describes one tariff plan by id, name and alias, plus optional feature flags and restriction
 * limits, and makes the whole tree Parcelable. writeToParcel writes the three strings, then a
 * presence marker and nested body for features, then the same for restrictions. The private
 * constructor reads them back in that same order and hands the nested parts to the FeaturesSet and
 * RestrictionsSet creators.
 */
package space.melnotia.app.data.entities.tariff_plans

import android.os.Parcel
import android.os.Parcelable

data class TariffPlan(
    val id: String?,
    val name: String?,
    val alias: String?,
    val features: FeaturesSet?,
    val restrictions: RestrictionsSet?
) : Parcelable {

    /**
     * Strings go through readString, which carries null on its own, so only the nested objects
     * need a separate 0/1 marker.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {if (it == 0) null else FeaturesSet.createFromParcel(parcel)},
        parcel.readInt().let {if (it == 0) null else RestrictionsSet.createFromParcel(parcel)}) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(alias)

        features.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        restrictions.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TariffPlan> {
        override fun createFromParcel(parcel: Parcel): TariffPlan {
            return TariffPlan(parcel)
        }

        override fun newArray(size: Int): Array<TariffPlan?> {
            return arrayOfNulls(size)
        }
    }

}

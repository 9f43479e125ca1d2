/*
 * Parcelable.Creator for IdValue. It reads id and then name, matching writeToParcel's order, so
 * changing either side alone would mismatch the fields.
 */
package pl.evtario.urbancard.api.products

import android.os.Parcel
import android.os.Parcelable

@Suppress("warnings")
class `IdValue$$AutoCreator` : Parcelable.Creator<IdValue> {
    override fun createFromParcel(parcel: Parcel): IdValue {
        return IdValue(
                id = parcel.readInt(),
                name = parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<IdValue?> {
        return arrayOfNulls(size)
    }
}

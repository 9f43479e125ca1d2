/*
 * Rebuilds a MobParameter from a Parcel by reading its fields in constructor order, so the writer
 * must write them in that same order.
 */
package pl.evtario.urbancard.api.products

import android.os.Parcel
import android.os.Parcelable

class MobParameterAutoCreator : Parcelable.Creator<MobParameter> {
    override fun createFromParcel(parcel: Parcel): MobParameter {
        val name = parcel.readString()!!
        val method = parcel.readString()!!
        val label = parcel.readString()!!
        val regExp = parcel.readString()
        // A nonzero flag means the list is present and the next int is its size, so 3 reads three
        // IdValue entries; a zero flag gives null.
        val values = if (parcel.readInt() != 0) (0..parcel.readInt()-1).mapTo(arrayListOf<IdValue>()) {
            parcel.readParcelable<IdValue>(IdValue::class.java.classLoader)!!
        } else null
        return MobParameter(
            name, method, label, regExp, values
        )
    }

    override fun newArray(size: Int): Array<MobParameter?> {
        return arrayOfNulls<MobParameter?>(size)
    }
}

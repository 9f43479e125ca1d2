/*
 * Rebuilds ProductHistoryData from a Parcel by reading a presence flag and then each
 * ProductHistoryDetail in order.
 */
package pl.evtario.urbancard.api.products

import android.os.Parcel
import android.os.Parcelable

class ProductHistoryDataAutoCreator : Parcelable.Creator<ProductHistoryData> {
    override fun createFromParcel(parcel: Parcel): ProductHistoryData {
        // A zero flag leaves products null; otherwise the next int is the count, and !! throws if
        // any element comes back null.
        val products = if (parcel.readInt() != 0) (0..parcel.readInt()-1).mapTo(arrayListOf<ProductHistoryDetail>()) {
            parcel.readParcelable<ProductHistoryDetail>(ProductHistoryDetail::class.java.classLoader)!!
        } else null
        return ProductHistoryData(
            products
        )
    }

    override fun newArray(size: Int): Array<ProductHistoryData?> {
        return arrayOfNulls<ProductHistoryData?>(size)
    }
}

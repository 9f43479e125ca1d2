/*
 * Rebuilds a ProductHistoryDetail from a Parcel by reading each field in constructor order.
 * Nullable primitives and collections are each preceded by an int presence flag.
 */
package pl.evtario.urbancard.api.products

import android.os.Parcel
import android.os.Parcelable

class ProductHistoryDetailAutoCreator : Parcelable.Creator<ProductHistoryDetail> {
    override fun createFromParcel(parcel: Parcel): ProductHistoryDetail {
        val transactionId = parcel.readString()!!
        val productType = parcel.readString()!!
        val validFrom = parcel.readLong()
        // The long is read only when its flag is nonzero, so a zero flag consumes no long.
        val validTo = if (parcel.readInt() != 0) parcel.readLong() else null
        val totalCost = parcel.readInt()
        val productInstanceId = parcel.readInt()
        val cryptoCode = parcel.readString()
        val additionalMessage = parcel.readString()
        val amount = parcel.readInt()
        val product = parcel.readParcelable<Ticket>(Ticket::class.java.classLoader)!!
        // After a nonzero flag and a count, reads that many key-value string pairs, so a count of
        // 2 reads four strings.
        val params = if (parcel.readInt() != 0) (0..parcel.readInt()-1).associateByTo(mutableMapOf<String, String>(), { parcel.readString()!! }, { parcel.readString()!! }) else null
        val inspection = parcel.readParcelable<HistoryInspectionData>(HistoryInspectionData::class.java.classLoader)!!
        // params!! throws if the parcel flagged the map as absent, because the constructor needs a
        // non-null map.
        return ProductHistoryDetail(
            transactionId, productType, validFrom, validTo, totalCost, productInstanceId, cryptoCode, additionalMessage, amount, product, params!!, inspection
        )
    }

    override fun newArray(size: Int): Array<ProductHistoryDetail?> {
        return arrayOfNulls<ProductHistoryDetail?>(size)
    }
}

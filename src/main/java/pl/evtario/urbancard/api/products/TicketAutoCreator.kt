/*
 * Rebuilds a Ticket from a Parcel by reading its fields one after another.
 */
package pl.evtario.urbancard.api.products

import android.os.Parcel
import android.os.Parcelable

@Suppress("ClassName", "NestedLambdaShadowedImplicitParameter")
class `Ticket$$AutoCreator` : Parcelable.Creator<Ticket> {
    override fun createFromParcel(src: Parcel): Ticket {
        // Reads must follow the order and types used when the Ticket was written. The boolean is
        // stored as an int, where nonzero means true. The list is stored as a presence flag, then
        // a size, then that many entries.
        return Ticket(
                id = src.readInt(),
                contract = src.readInt(),
                contractName = src.readString(),
                price = src.readInt(),
                isRecommended = (src.readInt() != 0),
                zoneFull = src.readParcelable<IdValue>(IdValue::class.java.getClassLoader()),
                mobMaxQuantity = src.readInt(),
                mobParameters = if (src.readInt() != 0)
                    src.readInt().let { size -> ArrayList<MobParameter>().apply { for (index in 0 until size) add(src.readParcelable<MobParameter>(MobParameter::class.java.classLoader)) } } else null!!)
    }

    override fun newArray(size: Int): Array<Ticket?> = arrayOfNulls(size)
}

/*
 * Id-name pair that can travel inside an Android Parcel. writeToParcel writes id and then name,
 * and CREATOR rebuilds the pair by reading them back in that same order.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import io.mironov.smuggler.AutoParcelable

@SuppressLint("ParcelCreator")
data class IdValue(
    val id: Int,
    val name: String
) : AutoParcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdValue> = `IdValue$$AutoCreator`()
    }
}

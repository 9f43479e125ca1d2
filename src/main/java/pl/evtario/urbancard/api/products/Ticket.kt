/*
 * Models a purchasable product that is read from the API with Jackson and passed between Android
 * components as a Parcelable, with its price exposed through PriceInterface.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import io.mironov.smuggler.AutoParcelable

@SuppressLint("ParcelCreator")
data class Ticket(
        val id: Int,
        val contract: Int,
        @JsonProperty("contract_name") val contractName: String,
        override val price: Int,
        @JsonProperty("is_recommended") val isRecommended: Boolean,
        @JsonProperty("zone_full") val zoneFull: IdValue?,
        @JsonProperty("mob_max_quantity") val mobMaxQuantity: Int,
        @JsonProperty("mob_parameters") val mobParameters: List<MobParameter>
) : AutoParcelable, PriceInterface {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ticket> = `Ticket$$AutoCreator`()
    }
}

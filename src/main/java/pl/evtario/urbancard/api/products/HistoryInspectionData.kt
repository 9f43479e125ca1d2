/*
 * Carries a past ticket's sale date and number, read from the JSON keys sale_date and ticket_no;
 * either may be null.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import com.fasterxml.jackson.annotation.JsonProperty
import io.mironov.smuggler.AutoParcelable

@SuppressLint("ParcelCreator")
data class HistoryInspectionData(
        @JsonProperty("sale_date") val saleDate: String?,
        @JsonProperty("ticket_no") val ticketNo: String?
) : AutoParcelable

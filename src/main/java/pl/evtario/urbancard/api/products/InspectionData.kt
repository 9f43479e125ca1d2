package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import com.fasterxml.jackson.annotation.JsonProperty
import io.mironov.smuggler.AutoParcelable

/**
 * What an inspector checks: the QR code payload (also served over NFC), the sale date and the
 * ticket number.
 */
@SuppressLint("ParcelCreator")
data class InspectionData(
        @JsonProperty("qr_code") val qrCode: String,
        @JsonProperty("sale_date") val saleDate: String?,
        @JsonProperty("ticket_number") val ticketNumber: String?
) : AutoParcelable

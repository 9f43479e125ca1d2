/*
 * Parcelable result of inspecting one product, read from snake_case JSON keys, with computed
 * properties that turn timestamps and the integer cost into display values.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint

import com.fasterxml.jackson.annotation.JsonProperty

import io.mironov.smuggler.AutoParcelable

import java.util.Date

@SuppressLint("ParcelCreator")
data class ProductInspectionDetail(
    @JsonProperty("transaction_id")
    val transactionId: String,
    @JsonProperty("product_type")
    val productType: String,
    @JsonProperty("valid_from")
    val validFrom: Long?,
    @JsonProperty("valid_to")
    val validTo: Long?,
    @JsonProperty("total_cost")
    val totalCost: Int,
    @JsonProperty("product_instance_id")
    val productInstanceId: Int,
    @JsonProperty("crypto_code")
    val cryptoCode: String?,
    @JsonProperty("additional_message")
    val additionalMessage: String?,
    val amount: Int,
    val product: Ticket,
    val params: Map<String, String>,
    val inspection: InspectionData
                                    ) : AutoParcelable {
    val validFromString: String?
        get() {
            // A null validFrom yields null without formatting; otherwise the value is read as
            // epoch milliseconds.
            return validFrom?.let {
                COMMON_DATE_FORMAT.format(Date(it))
            }
        }

    val validToString: String?
        get() {
            // Same conversion as validFromString, applied to validTo.
            return validTo?.let {
                COMMON_DATE_FORMAT.format(Date(it))
            }
        }

    // totalCost is kept in grosze; split it into zloty and grosze parts
    val totalZl: Int
        get() {
            // Integer division: 1250 gives 12; a negative cost truncates toward zero, so -150
            // gives -1.
            return totalCost / 100
        }

    val totalGr: Int
        get() {
            // Remainder: 1250 gives 50; it keeps the sign of totalCost, so -150 gives -50.
            return totalCost % 100
        }
}

/*
 * Describes one product from the history, with Jackson mapping snake_case keys onto properties,
 * and derives display dates and cost parts from the raw values.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import com.fasterxml.jackson.annotation.JsonProperty
import io.mironov.smuggler.AutoParcelable
import java.util.Date

@SuppressLint("ParcelCreator")
data class ProductHistoryDetail(
		@JsonProperty("transaction_id") val transactionId: String,
		@JsonProperty("product_type") val productType: String,
		@JsonProperty("valid_from") val validFrom: Long,
		@JsonProperty("valid_to") val validTo: Long?,
		@JsonProperty("total_cost") val totalCost: Int,
		@JsonProperty("product_instance_id") val productInstanceId: Int,
		@JsonProperty("crypto_code") val cryptoCode: String?,
		@JsonProperty("additional_message") val additionalMessage: String?,
		val amount: Int,
		val product: Ticket,
		val params: Map<String, String>,
        val inspection: HistoryInspectionData
) : AutoParcelable {
    /**
     * Treats validFrom as epoch milliseconds, which is what Date(Long) expects, and formats it
     * with COMMON_DATE_FORMAT.
     */
    val validFromString: String get() = COMMON_DATE_FORMAT.format(Date(validFrom))
    /**
     * A null validTo gives null instead of a formatted string.
     */
    val validToString: String?get() = validTo?.let { COMMON_DATE_FORMAT.format(Date(it)) }
    /**
     * Splits totalCost by 100, so 705 gives totalZl 7 and totalGr 5.
     */
    val totalZl: Int get() = totalCost / 100
    val totalGr: Int get() = totalCost % 100
}

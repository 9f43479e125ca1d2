/*
 * Describes a product the user holds: its transaction, type, validity window and the Ticket it is
 * based on, with extra parameters as string pairs.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class UserProduct(
        @JsonProperty("transaction_id") val transactionId: String,
        @JsonProperty("product_type") val productType: String,
        @JsonProperty("valid_from") val validFrom: Long,
        @JsonProperty("valid_to") val validTo : Long?,
        @JsonProperty("product_instance_id") val productInstanceId: Int,
        val product: Ticket,
        val params: Map<String, String>
)

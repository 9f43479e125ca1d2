/*
 * Request body identifying one historical product by transaction id and product instance id.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class GetHistoricalProductsDetailsBody(
    @JsonProperty("transaction_id")
    val transactionId: String,
    @JsonProperty("product_instance_id")
    val productInstanceId: Int
)

/*
 * Request body naming the transaction to inspect, and optionally a single product instance within
 * it.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson leaves out null fields, so product_instance_id is only sent when set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ProductInspectionBody(
    @JsonProperty("transaction_id")
    val transactionId: String,
    @JsonProperty("product_instance_id")
    val productInstanceId: Int? = null
)

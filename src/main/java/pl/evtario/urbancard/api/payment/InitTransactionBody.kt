/*
 * Request body that starts a transaction, with product type and id, amount, total cost and payment
 * method under snake_case keys.
 */
package pl.evtario.urbancard.api.payment

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The parameters map defaults to null, so callers may leave it out.
 */
data class InitTransactionBody(
    @JsonProperty("product_type")
    val productType: ProductType,
    @JsonProperty("product_id")
    val productId: Int,
    val amount: Int,
    @JsonProperty("total_cost")
    val totalCost: Int,
    @JsonProperty("payment_method")
    val paymentMethod: String,
    val parameters: Map<String, String>? = null
)

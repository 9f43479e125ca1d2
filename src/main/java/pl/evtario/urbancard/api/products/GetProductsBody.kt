/*
 * Request body naming a product type, sent under the product_type key.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class GetProductsBody(
    @JsonProperty("product_type")
    val productType: String
)

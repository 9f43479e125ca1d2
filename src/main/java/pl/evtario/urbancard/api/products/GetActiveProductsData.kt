/*
 * Response payload; the active_products key maps to a nullable wrapper.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class GetActiveProductsData(
    @JsonProperty("active_products")
    val activeProducts: GetActiveProducts?
)

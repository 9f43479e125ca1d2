/*
 * Payload whose historical_products key maps to a nullable page object.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class GetHistoricalProductsData(
    @JsonProperty("historical_products")
    val historicalProducts: GetHistoricalProducts?
)

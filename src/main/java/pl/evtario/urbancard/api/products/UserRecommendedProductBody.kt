/*
 * Body naming a product by id and type for adding or deleting a recommendation.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class UserRecommendedProductBody(
        @JsonProperty("product_id") val productId: Int,
        @JsonProperty("product_type") val productType: String
)

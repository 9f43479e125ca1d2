/*
 * One page of a user's past products plus paging metadata, with snake_case JSON keys mapped
 * explicitly. The products field is a var, so it can be reassigned after decoding.
 */
package pl.evtario.urbancard.api.products

import com.fasterxml.jackson.annotation.JsonProperty

data class GetHistoricalProducts(
    var products: List<UserProduct>,
    val first: Boolean,
    val last: Boolean,
    val sort: Boolean,
    val number: Int,
    val size: Int,
    @JsonProperty("total_elements") val totalElements: Int,
    @JsonProperty("total_pages") val totalPages: Int,
    @JsonProperty("number_of_elements") val numberOfElements: Int
)

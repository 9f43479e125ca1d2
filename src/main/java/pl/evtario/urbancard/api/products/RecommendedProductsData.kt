/*
 * The products list is nullable, so callers must handle a missing list.
 */
package pl.evtario.urbancard.api.products

data class RecommendedProductsData(
        val products: List<Ticket>?
)

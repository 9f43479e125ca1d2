/*
 * Payload holding a nullable list of Ticket entries for product listings.
 */
package pl.evtario.urbancard.api.products

data class ProductsData(
    val ticket: List<Ticket>?
)

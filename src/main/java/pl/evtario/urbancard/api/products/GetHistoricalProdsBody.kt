/*
 * Paging request body; defaults to page 0 with ProductsService.PAGE_SIZE items.
 */
package pl.evtario.urbancard.api.products

data class GetHistoricalProdsBody(
    val size: Int = ProductsService.PAGE_SIZE,
    val page: Int = 0
)

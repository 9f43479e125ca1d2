/*
 * Wraps the list of a user's currently active products.
 */
package pl.evtario.urbancard.api.products

data class GetActiveProducts(
    val products: List<UserProduct>
)

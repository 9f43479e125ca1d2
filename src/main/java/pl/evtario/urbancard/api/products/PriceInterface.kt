/*
 * Splits price by 100, so 1250 gives zl 12 and gr 50.
 */
package pl.evtario.urbancard.api.products

interface PriceInterface {
    val price: Int
    val gr: Int get() = price % 100
    val zl: Int  get() = price / 100
}

/*
 * Enumerates the two product kinds: WALLET and TICKET.
 */
package pl.evtario.urbancard.api.payment

enum class ProductType() {
    WALLET,
    TICKET
}

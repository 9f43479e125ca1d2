/*
 * Holds inspection details as nullable fields, with validity and sale values kept as strings.
 */
package pl.evtario.urbancard.model.products

data class SimpleInspectionData(
        val transactionId: String?,
        val validToString: String?,
        val validFromString: String?,
        val saleDate: String?,
        val ticketCode: String?,
        val additionalMessage: String?,
        val ticketsCount: Int?)

/*
 * Request body with one transaction identifier, which Jackson writes as transaction_id.
 */
package pl.evtario.urbancard.api.payment

import com.fasterxml.jackson.annotation.JsonProperty

data class CancelTransactionBody(
    @JsonProperty("transaction_id")
    val transactionId: String
)

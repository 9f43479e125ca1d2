/*
 * Same JSON keys as ConfirmPaymentBody, but callers may omit auth_param because it has a default.
 */
package pl.evtario.urbancard.api.payment

import com.fasterxml.jackson.annotation.JsonProperty

data class ConfirmTransactionBody(
    @JsonProperty("transaction_id")
    val transactionId: String,
    @JsonProperty("auth_param")
    val authParam: String = ""
)
